/*
 * An empty class with no fields or methods.
 */
package com.talrito.wnfanyi.bean;

public class ResultBean {
}
