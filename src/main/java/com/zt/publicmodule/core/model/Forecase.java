/*
 * Serializable forecast entry that holds date, weather, temperature and wind as plain strings.
 * Nothing is parsed or given units here, so each value stays exactly as it was set, and unset ones
 * are null.
 */
package com.zt.publicmodule.core.model;

import java.io.Serializable;

public class Forecase implements Serializable {
    private String date;
    private String weather;
    private String temperature;
    private String wind;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getWeather() {
        return weather;
    }

    public void setWeather(String weather) {
        this.weather = weather;
    }

    public String getTemperature() {
        return temperature;
    }

    public void setTemperature(String temperature) {
        this.temperature = temperature;
    }

    public String getWind() {
        return wind;
    }

    public void setWind(String wind) {
        this.wind = wind;
    }
}
