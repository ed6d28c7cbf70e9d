package com.calvevia.app.util.database;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

/**
 * 描述：题库收藏错题的bean 数据库
 * 使用GreenDao注解创建数据库
 */
@Entity
public class WrongOrCollectBean {
    /**
     * 自增长Id
     */
    @Id(autoincrement = true)
    private Long id;
    /**
     * 科目名字
     */
    private String ksname;
    /**
     * 章节名字
     */
    private String zjname;
    /**
     * 题目Id
     */
    private String tiid;
    /**
     * 题目名字
     */
    private String ti;
    /**
     * 是收藏(0) 还是 错题(1)列表(如果同一个){0+1=1 1+0=1}{[0,1),[1,2)}
     */
    private String type;
    /**
     * 标志区分练习与高考模拟
     */
    private String ly;

    @Generated(hash = 2124426985)
    public WrongOrCollectBean(Long id, String ksname, String zjname, String tiid,
            String ti, String type, String ly) {
        this.id = id;
        this.ksname = ksname;
        this.zjname = zjname;
        this.tiid = tiid;
        this.ti = ti;
        this.type = type;
        this.ly = ly;
    }

    @Generated(hash = 1599605454)
    public WrongOrCollectBean() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getKsname() {
        return this.ksname;
    }

    public void setKsname(String ksname) {
        this.ksname = ksname;
    }

    public String getZjname() {
        return this.zjname;
    }

    public void setZjname(String zjname) {
        this.zjname = zjname;
    }

    public String getTiid() {
        return this.tiid;
    }

    public void setTiid(String tiid) {
        this.tiid = tiid;
    }

    public String getTi() {
        return this.ti;
    }

    public void setTi(String ti) {
        this.ti = ti;
    }

    public String getType() {
        return this.type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getLy() {
        return this.ly;
    }

    public void setLy(String ly) {
        this.ly = ly;
    }
}
