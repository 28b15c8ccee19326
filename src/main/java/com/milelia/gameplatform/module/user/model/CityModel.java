package com.milelia.gameplatform.module.user.model;

import java.util.List;

/**
 * 省市区数据（assets/location.json 的 "city" 数组）：一个省的 city 是它的市，一个市的 city 是它的区，
 * 区没有下一级。
 */
public class CityModel {

    private String name;
    private List<CityModel> city;

    public String getName() {
        return name;
    }

    public List<CityModel> getCity() {
        return city;
    }
}
