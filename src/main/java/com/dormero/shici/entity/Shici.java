/*
 * Plain data holder for one poem-related record: every field is a String reached only through its
 * getter and setter, with no validation, conversion or logic between them. Some fields are
 * declared between accessor pairs rather than at the top, which has no effect on behaviour. The
 * three *_z fields start as empty strings, while every other field starts as null until a setter
 * runs.
 */
package com.dormero.shici.entity;

/**
 * Setters store the reference as given, so passing null clears a field, including the three *_z
 * fields that otherwise start as "".
 */
public class Shici {
    private String cd;
    private String cd_id;
    private String zz;
    private String zz_id;
    private String id;

    private String title;
    private String poem_id;
    private String sc;
    private String zuozhe;
    private String content;

    public String getSc() {
        return sc;
    }

    public void setSc(String sc) {
        this.sc = sc;
    }

    public String getPoem_id() {
        return poem_id;
    }

    public void setPoem_id(String poem_id) {
        this.poem_id = poem_id;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    /**
     * Declared after its accessors; Java fields are visible to every method in the class
     * regardless of where they appear.
     */
    private String img;

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    private String brief;

    public String getZuozhe() {
        return zuozhe;
    }

    public void setZuozhe(String zuozhe) {
        this.zuozhe = zuozhe;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    private String name;


    private String bq;
    private String bq_id;

    private String obq;
    private String tbq;

    public String getYi_z() {
        return yi_z;
    }

    public void setYi_z(String yi_z) {
        this.yi_z = yi_z;
    }

    public String getZhu_z() {
        return zhu_z;
    }

    public void setZhu_z(String zhu_z) {
        this.zhu_z = zhu_z;
    }

    public String getShang_z() {
        return shang_z;
    }

    public void setShang_z(String shang_z) {
        this.shang_z = shang_z;
    }

    /**
     * These start as "" rather than null, so getYi_z, getZhu_z and getShang_z return "" on a fresh
     * object, whereas getYi, getZhu and getShang return null until set.
     */
    private String yi_z = "";
    private String zhu_z = "";
    private String shang_z = "";

    public String getIs_sc() {
        return is_sc;
    }

    public void setIs_sc(String is_sc) {
        this.is_sc = is_sc;
    }

    /**
     * Typed String, not boolean; this class stores whatever text it is given and does no
     * conversion.
     */
    private String is_sc;
    /**
     * yi, zhu and shang are separate fields from yi_z, zhu_z and shang_z, and no method here
     * copies values between the two sets.
     */
    private String yi;
    private String zhu;
    private String shang;

    public String getYi() {
        return yi;
    }

    public void setYi(String yi) {
        this.yi = yi;
    }

    public String getZhu() {
        return zhu;
    }

    public void setZhu(String zhu) {
        this.zhu = zhu;
    }

    public String getShang() {
        return shang;
    }

    public void setShang(String shang) {
        this.shang = shang;
    }


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCd() {
        return cd;
    }

    public void setCd(String cd) {
        this.cd = cd;
    }

    public String getCd_id() {
        return cd_id;
    }

    public void setCd_id(String cd_id) {
        this.cd_id = cd_id;
    }

    public String getZz() {
        return zz;
    }

    public void setZz(String zz) {
        this.zz = zz;
    }

    public String getZz_id() {
        return zz_id;
    }

    public void setZz_id(String zz_id) {
        this.zz_id = zz_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getBq() {
        return bq;
    }

    public void setBq(String bq) {
        this.bq = bq;
    }

    public String getBq_id() {
        return bq_id;
    }

    public void setBq_id(String bq_id) {
        this.bq_id = bq_id;
    }

    public String getObq() {
        return obq;
    }

    public void setObq(String obq) {
        this.obq = obq;
    }

    public String getTbq() {
        return tbq;
    }

    public void setTbq(String tbq) {
        this.tbq = tbq;
    }
}
