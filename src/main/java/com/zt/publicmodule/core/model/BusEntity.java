/*
 * Serializable record of one searched line or stop. It holds the id, the name, the start and end
 * names, the city code, a query count, and the last query time kept as a string. The type flag
 * picks between line and stop, and queryTimes is 0 until set.
 */
package com.zt.publicmodule.core.model;

import java.io.Serializable;

public class BusEntity implements Serializable {
    private String id;
    private String name;
    private String startName;
    private String endName;
    private int queryTimes;
    private String lastQueryTime;
    private String cityCode;
    /** true: 线路，false: 站点 */
    private boolean type;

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

    public String getStartName() {
        return startName;
    }

    public void setStartName(String startName) {
        this.startName = startName;
    }

    public String getEndName() {
        return endName;
    }

    public void setEndName(String endName) {
        this.endName = endName;
    }

    public int getQueryTimes() {
        return queryTimes;
    }

    public void setQueryTimes(int queryTimes) {
        this.queryTimes = queryTimes;
    }

    public String getLastQueryTime() {
        return lastQueryTime;
    }

    public void setLastQueryTime(String lastQueryTime) {
        this.lastQueryTime = lastQueryTime;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    /**
     * This getter has no get or is prefix, so code that finds bean properties by those prefixes
     * will not see it; call type() by name.
     */
    public boolean type() {
        return type;
    }

    public void setType(boolean type) {
        this.type = type;
    }
}
