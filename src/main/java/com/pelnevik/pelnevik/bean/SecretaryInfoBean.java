package com.pelnevik.pelnevik.bean;

import java.util.List;

/**
 * Unlike most beans here, Status is an int, so a JSON string value for it must be numeric or
 * parsing fails.
 */
public class SecretaryInfoBean {
    private int Status;
    private boolean IsSuccess;
    private DataBean Data;

    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
    }

    /**
     * The name isIsSuccess follows the bean naming pattern for a boolean field called IsSuccess.
     */
    public boolean isIsSuccess() {
        return IsSuccess;
    }

    public void setIsSuccess(boolean IsSuccess) {
        this.IsSuccess = IsSuccess;
    }

    public DataBean getData() {
        return Data;
    }

    public void setData(DataBean Data) {
        this.Data = Data;
    }

    public static class DataBean {

        /**
         * ccbind and rmbind are ints, while kfGrant and lcGrant are strings.
         */
        private int ccbind;
        private int count;
        private int rmbind;
        private String type;
        private String kfGrant;
        private String lcGrant;
        /**
         * The list may be null when the key is absent.
         */
        private List<DataInfo> list;

        public String getKfGrant() {
            return kfGrant;
        }

        public void setKfGrant(String kfGrant) {
            this.kfGrant = kfGrant;
        }

        public String getLcGrant() {
            return lcGrant;
        }

        public void setLcGrant(String lcGrant) {
            this.lcGrant = lcGrant;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public int getCcbind() {
            return ccbind;
        }

        public void setCcbind(int ccbind) {
            this.ccbind = ccbind;
        }

        public int getRmbind() {
            return rmbind;
        }

        public void setRmbind(int rmbind) {
            this.rmbind = rmbind;
        }

        public List<DataInfo> getList() {
            return list;
        }

        public void setList(List<DataInfo> list) {
            this.list = list;
        }

        public static class DataInfo {

            private int id;
            private String memoir;
            private String name;
            private String slogan;
            private String type;
            private String weichat;
            private String avatar;
            private String weipic;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getMemoir() {
                return memoir;
            }

            public void setMemoir(String memoir) {
                this.memoir = memoir;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getSlogan() {
                return slogan;
            }

            public void setSlogan(String slogan) {
                this.slogan = slogan;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public String getWeichat() {
                return weichat;
            }

            public void setWeichat(String weichat) {
                this.weichat = weichat;
            }

            public String getAvatar() {
                return avatar;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            public String getWeipic() {
                return weipic;
            }

            public void setWeipic(String weipic) {
                this.weipic = weipic;
            }
        }
    }
}
