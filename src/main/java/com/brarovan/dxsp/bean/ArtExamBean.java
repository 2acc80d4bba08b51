/*
 * Holds one record of teacher-related data as nineteen String fields, with plain getters and
 * setters and a toString that prints every field. No method checks, converts or links values. Each
 * field is null until its setter runs, and any text a caller stores comes back unchanged. Amounts
 * and counts are kept as text, so any arithmetic or sorting on them needs the caller to parse them
 * first.
 */
package com.brarovan.dxsp.bean;

public class ArtExamBean {
        /**
         * No constructor or initializer fills any field, so every field below starts as null and
         * readers must handle null.
         */
        private String teacherid;
        private String teachername;
        private String teacherpic;
        private String colleges;
        /**
         * fans and fans_total are independent fields; setting one never updates the other.
         */
        private String fans;
        private String videourl;
        private String smalltext;
        private String content;
        private String titlepic;
        private String keyboard;
        private String firsttitle;
        /**
         * isgood, state and type are free text here; no set of allowed values or range is
         * enforced, so any value a caller sets is kept as is.
         */
        private String isgood;
        private String state;
        private String type;
        private String star;
        //订单金额
        private String money;
        //专业
        private String cupation;
        //1级粉丝数
        private String fans_total;
        //每次资费(老师价格)
        private String svrprice;

    /**
     * Wraps every value in single quotes, so a null field prints as 'null' and cannot be told
     * apart from stored text that reads null, while an empty string prints as ''.
     */
    @Override
    public String toString() {
        return "ArtExamBean{" +
                "teacherid='" + teacherid + '\'' +
                ", teachername='" + teachername + '\'' +
                ", teacherpic='" + teacherpic + '\'' +
                ", colleges='" + colleges + '\'' +
                ", fans='" + fans + '\'' +
                ", videourl='" + videourl + '\'' +
                ", smalltext='" + smalltext + '\'' +
                ", content='" + content + '\'' +
                ", titlepic='" + titlepic + '\'' +
                ", keyboard='" + keyboard + '\'' +
                ", firsttitle='" + firsttitle + '\'' +
                ", isgood='" + isgood + '\'' +
                ", state='" + state + '\'' +
                ", type='" + type + '\'' +
                ", star='" + star + '\'' +
                ", money='" + money + '\'' +
                ", cupation='" + cupation + '\'' +
                ", fans_total='" + fans_total + '\'' +
                ", svrprice='" + svrprice + '\'' +
                '}';
    }

    public String getTeacherid() {
        return teacherid;
    }

    /**
     * Like every setter in this class, stores the argument as given, including null or empty text,
     * with no trimming or checking.
     */
    public void setTeacherid(String teacherid) {
        this.teacherid = teacherid;
    }

    public String getTeachername() {
        return teachername;
    }

    public void setTeachername(String teachername) {
        this.teachername = teachername;
    }

    public String getTeacherpic() {
        return teacherpic;
    }

    public void setTeacherpic(String teacherpic) {
        this.teacherpic = teacherpic;
    }

    public String getColleges() {
        return colleges;
    }

    public void setColleges(String colleges) {
        this.colleges = colleges;
    }

    public String getFans() {
        return fans;
    }

    public void setFans(String fans) {
        this.fans = fans;
    }

    public String getVideourl() {
        return videourl;
    }

    public void setVideourl(String videourl) {
        this.videourl = videourl;
    }

    public String getSmalltext() {
        return smalltext;
    }

    public void setSmalltext(String smalltext) {
        this.smalltext = smalltext;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTitlepic() {
        return titlepic;
    }

    public void setTitlepic(String titlepic) {
        this.titlepic = titlepic;
    }

    public String getKeyboard() {
        return keyboard;
    }

    public void setKeyboard(String keyboard) {
        this.keyboard = keyboard;
    }

    public String getFirsttitle() {
        return firsttitle;
    }

    public void setFirsttitle(String firsttitle) {
        this.firsttitle = firsttitle;
    }

    public String getIsgood() {
        return isgood;
    }

    public void setIsgood(String isgood) {
        this.isgood = isgood;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getStar() {
        return star;
    }

    public void setStar(String star) {
        this.star = star;
    }

    /**
     * Returns the amount as raw text; for example a stored value of 12.50 comes back as the string
     * 12.50 and must be parsed before it can be added to anything.
     */
    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getCupation() {
        return cupation;
    }

    public void setCupation(String cupation) {
        this.cupation = cupation;
    }

    public String getFans_total() {
        return fans_total;
    }

    public void setFans_total(String fans_total) {
        this.fans_total = fans_total;
    }

    /**
     * svrprice and money are kept apart; nothing here computes one from the other.
     */
    public String getSvrprice() {
        return svrprice;
    }

    public void setSvrprice(String svrprice) {
        this.svrprice = svrprice;
    }
}
