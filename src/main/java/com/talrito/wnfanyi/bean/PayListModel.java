package com.talrito.wnfanyi.bean;

import java.util.List;

/**
 * The VIP plans; temp_type picks the pay page, open_user feeds the buyers' marquee.
 */
public class PayListModel {
    private String temp_type;
    private List<InfoBean> info;
    private OpenUserBean open_user;

    public String getTemp_type() {
        return temp_type;
    }

    public List<InfoBean> getInfo() {
        return info;
    }

    public OpenUserBean getOpen_user() {
        return open_user;
    }

    public static class InfoBean {
        private String id;
        private String content;
        private String button;
        private String tip1;
        private String tip2;
        private String price;
        private boolean select;

        public String getId() {
            return id;
        }

        public String getContent() {
            return content;
        }

        public String getButton() {
            return button;
        }

        public String getTip1() {
            return tip1;
        }

        public String getTip2() {
            return tip2;
        }

        public String getPrice() {
            return price;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }
    }

    public static class OpenUserBean {
        private String count;
        private List<NicknamesBean> nicknames;

        public String getCount() {
            return count;
        }

        public List<NicknamesBean> getNicknames() {
            return nicknames;
        }
    }

    public static class NicknamesBean {
        private String nickname;

        public String getNickname() {
            return nickname;
        }
    }
}
