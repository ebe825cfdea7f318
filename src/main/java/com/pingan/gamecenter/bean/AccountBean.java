/*
 * Holds one account's profile and login details as a mutable data holder with no logic of its own.
 * Nine values come in through the constructor. The rest start at Java defaults and are filled
 * through setters or, for the public fields, by direct assignment. Getters return the stored
 * values without copying or checking, and toString prints every field in declaration order.
 */
package com.pingan.gamecenter.bean;

public class AccountBean {

    /**
     * The first nine fields are package-private and set by the constructor, so code outside this
     * package reaches them only through the accessors.
     */
    int userId;
    String userName;
    String nickName;
    String avatarUrl;
    String phone;
    String password;
    String accountType;
    String idcard;
    int age;
    /**
     * This field and the public fields below are not constructor arguments, so they stay 0, null
     * or false until a setter or a direct write fills them; isActived returns false on a fresh
     * bean.
     */
    public int accountProperty;
    public String ticket;
    public String loginWay;
    public String openName;
    public String state;
    public boolean actived;
    public String name;

    /**
     * Copies the nine arguments as given, with no null or range checks; userId and age may be any
     * int, including 0 or negative.
     */
    public AccountBean(int userId, String userName, String nickName, String avatarUrl, String phone, String password, String accountType, String idcard, int age) {
        this.userId = userId;
        this.userName = userName;
        this.nickName = nickName;
        this.avatarUrl = avatarUrl;
        this.phone = phone;
        this.password = password;
        this.accountType = accountType;
        this.idcard = idcard;
        this.age = age;
    }

    public int getAccountProperty() {
        return accountProperty;
    }

    public String getAccountType() {
        return accountType;
    }

    public int getAge() {
        return age;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getIdcard() {
        return idcard;
    }

    public String getLoginWay() {
        return loginWay;
    }

    public String getName() {
        return name;
    }

    public String getNickName() {
        return nickName;
    }

    public String getOpenName() {
        return openName;
    }

    public String getPassword() {
        return password;
    }

    public String getPhone() {
        return phone;
    }

    public String getState() {
        return state;
    }

    public String getTicket() {
        return ticket;
    }

    public int getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public boolean isActived() {
        return actived;
    }

    public void setAccountProperty(int accountProperty) {
        this.accountProperty = accountProperty;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public void setActived(boolean actived) {
        this.actived = actived;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public void setIdcard(String idcard) {
        this.idcard = idcard;
    }

    public void setLoginWay(String loginWay) {
        this.loginWay = loginWay;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setOpenName(String openName) {
        this.openName = openName;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setTicket(String ticket) {
        this.ticket = ticket;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * Builds a one-line dump of all sixteen fields and quotes the string values, so a null string
     * shows as 'null' in quotes, for example nickName='null'; a missing value and the literal text
     * null therefore print the same way.
     */
    @Override
    public String toString() {
        return "AccountBean{" +
                "userId=" + userId +
                ", userName='" + userName + '\'' +
                ", nickName='" + nickName + '\'' +
                ", avatarUrl='" + avatarUrl + '\'' +
                ", phone='" + phone + '\'' +
                ", password='" + password + '\'' +
                ", accountType='" + accountType + '\'' +
                ", idcard='" + idcard + '\'' +
                ", age=" + age +
                ", accountProperty=" + accountProperty +
                ", ticket='" + ticket + '\'' +
                ", loginWay='" + loginWay + '\'' +
                ", openName='" + openName + '\'' +
                ", state='" + state + '\'' +
                ", actived=" + actived +
                ", name='" + name + '\'' +
                '}';
    }
}
