package com.fentadex.commonbusiness.citychooser.db.history.citypicker;

import java.util.Date;

/**
 * Entity mapped to table "CITY_PICKER_HISTORY": one picked city per picker position. The key
 * position_city is position and city joined, so picking the same city again only updates its time.
 */
public class CityPickerHistory {

    private Date time;
    private Integer city;
    private String position;
    private String position_city;

    public CityPickerHistory(Date time, Integer city, String position, String position_city) {
        this.time = time;
        this.city = city;
        this.position = position;
        this.position_city = position_city;
    }

    public Date getTime() {
        return time;
    }

    public void setTime(Date time) {
        this.time = time;
    }

    public Integer getCity() {
        return city;
    }

    public void setCity(Integer city) {
        this.city = city;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getPosition_city() {
        return position_city;
    }

    public void setPosition_city(String position_city) {
        this.position_city = position_city;
    }
}
