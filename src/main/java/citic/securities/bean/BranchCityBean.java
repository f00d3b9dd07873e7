/*
 * Holds one branch city: its id, its name and its two coordinates, kept as strings. Only the name
 * has a getter, and the fixed serialVersionUID of 1 keeps serialized copies readable.
 */
package citic.securities.bean;

import java.io.Serializable;

/**
 * 网点所在城市（coinfo.json 的 brunchcity 列表项）
 */
public class BranchCityBean implements Serializable {

    private static final long serialVersionUID = 1L;
    private String cityid; // 城市ID
    private String cityname; // 城市名称
    private String position_x; // 城市坐标
    private String position_y;

    public BranchCityBean(final String cityid, final String cityname,
                          final String position_x, final String position_y) {
        this.cityid = cityid;
        this.cityname = cityname;
        this.position_x = position_x;
        this.position_y = position_y;
    }

    public String getCityname() {
        return cityname;
    }
}
