/*
 * Record of fourteen String fields that Android can pass between components as a Parcelable.
 * writeToParcel writes the fields in a fixed order, and the Parcel constructor, reached through
 * CREATOR, reads them back in that same order. The two sequences must stay aligned, because parcel
 * strings carry no names and a swapped pair would silently put values in the wrong fields. A
 * second constructor sets every field directly, and the fields are also public with getters and
 * setters.
 */
package com.calvevia.app.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class SouXi implements Parcelable {
    public String id;//ID
    public String name;//题名
    public String data;//返回结果
    public String da_an;//答案列表
    public String typeid;//二级分类ID
    public String time;//添加时间
    public String xiang_jie;//题目详解
    public String jie_du;//题目难度
    public String ti_type;//题目类型
    public String ti_shu;//该题使用次数
    public String fen_num;//该题得分率
    public String ping_num;//该题错误次数
    public String ok_num;//该题正确次数
    public String all_num;//该题几次

    /**
     * Reads the fourteen strings in exactly the order writeToParcel writes them. Adding a field
     * means inserting one readString here and one writeString there at the same position. A null
     * that was written comes back as null.
     */
    public SouXi(Parcel in) {
        id = in.readString();
        name = in.readString();
        data = in.readString();
        da_an = in.readString();
        typeid = in.readString();
        time = in.readString();
        xiang_jie = in.readString();
        jie_du = in.readString();
        ti_type = in.readString();
        ti_shu = in.readString();
        fen_num = in.readString();
        ping_num = in.readString();
        ok_num = in.readString();
        all_num = in.readString();
    }
    /**
     * Builds a record directly from all fourteen values in declaration order; nothing is checked,
     * so nulls are stored as given.
     */
    public SouXi(String id, String name, String data, String da_an, String typeid, String time, String xiang_jie, String jie_du, String ti_type, String ti_shu, String fen_num, String ping_num, String ok_num, String all_num) {
        this.id = id;
        this.name = name;
        this.data = data;
        this.da_an = da_an;
        this.typeid = typeid;
        this.time = time;
        this.xiang_jie = xiang_jie;
        this.jie_du = jie_du;
        this.ti_type = ti_type;
        this.ti_shu = ti_shu;
        this.fen_num = fen_num;
        this.ping_num = ping_num;
        this.ok_num = ok_num;
        this.all_num = all_num;
    }

    /**
     * Each getter and setter below only reads or replaces its public field and adds no validation.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getDa_an() {
        return da_an;
    }

    public void setDa_an(String da_an) {
        this.da_an = da_an;
    }

    public String getTypeid() {
        return typeid;
    }

    public void setTypeid(String typeid) {
        this.typeid = typeid;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getXiang_jie() {
        return xiang_jie;
    }

    public void setXiang_jie(String xiang_jie) {
        this.xiang_jie = xiang_jie;
    }

    public String getJie_du() {
        return jie_du;
    }

    public void setJie_du(String jie_du) {
        this.jie_du = jie_du;
    }

    public String getTi_type() {
        return ti_type;
    }

    public void setTi_type(String ti_type) {
        this.ti_type = ti_type;
    }

    public String getTi_shu() {
        return ti_shu;
    }

    public void setTi_shu(String ti_shu) {
        this.ti_shu = ti_shu;
    }

    public String getFen_num() {
        return fen_num;
    }

    public void setFen_num(String fen_num) {
        this.fen_num = fen_num;
    }

    public String getPing_num() {
        return ping_num;
    }

    public void setPing_num(String ping_num) {
        this.ping_num = ping_num;
    }

    public String getOk_num() {
        return ok_num;
    }

    public void setOk_num(String ok_num) {
        this.ok_num = ok_num;
    }

    public String getAll_num() {
        return all_num;
    }

    public void setAll_num(String all_num) {
        this.all_num = all_num;
    }

    @Override
    public String toString() {
        // Prints every field in declaration order, each in single quotes, so a null shows as
        // 'null'.
        return "SouXi{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", data='" + data + '\'' +
                ", da_an='" + da_an + '\'' +
                ", typeid='" + typeid + '\'' +
                ", time='" + time + '\'' +
                ", xiang_jie='" + xiang_jie + '\'' +
                ", jie_du='" + jie_du + '\'' +
                ", ti_type='" + ti_type + '\'' +
                ", ti_shu='" + ti_shu + '\'' +
                ", fen_num='" + fen_num + '\'' +
                ", ping_num='" + ping_num + '\'' +
                ", ok_num='" + ok_num + '\'' +
                ", all_num='" + all_num + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        // 0 declares that the parcel holds no file descriptors, which matches the fact that only
        // strings are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the contract the Parcel constructor depends on: id first, all_num
        // last.
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(data);
        dest.writeString(da_an);
        dest.writeString(typeid);
        dest.writeString(time);
        dest.writeString(xiang_jie);
        dest.writeString(jie_du);
        dest.writeString(ti_type);
        dest.writeString(ti_shu);
        dest.writeString(fen_num);
        dest.writeString(ping_num);
        dest.writeString(ok_num);
        dest.writeString(all_num);
    }

    /**
     * Android looks up this public static CREATOR field by name to rebuild SouXi objects, so
     * removing or renaming it makes unparcelling fail.
     */
    public static final Creator<SouXi> CREATOR = new Creator<SouXi>() {
        @Override
        public SouXi createFromParcel(Parcel in) {
            // Delegates to the Parcel constructor, which consumes exactly fourteen strings from
            // the parcel's current position.
            return new SouXi(in);
        }

        @Override
        public SouXi[] newArray(int size) {
            // Returns an array of the requested length with every slot null.
            return new SouXi[size];
        }
    };
}
