package com.talrito.wnfanyi.bean;

/**
 * Answer of the VIP trial request; its content is not read.
 */
public class NewPayListModel {
}
