/*
 * Query for getScheduleList in one of two modes: an st to et window, or preview with counter. The
 * zone ID is used for formatting. Each test and the example set one mode only.
 */
package com.dorrerio.nbh.dto;

public class NonBusinessHourQueryParam {
    /**
     * st and et are epoch milliseconds. The tests show slots cut at both ends of this window.
     */
    private Long st;
    private Long et;
    private String zoneId;
    private Boolean preview;
    /**
     * The tests and the example only use 1.
     */
    private Integer counter;

    public Long getSt() {
        return st;
    }

    public void setSt(Long st) {
        this.st = st;
    }

    public Long getEt() {
        return et;
    }

    public void setEt(Long et) {
        this.et = et;
    }

    public String getZoneId() {
        return zoneId;
    }

    public void setZoneId(String zoneId) {
        this.zoneId = zoneId;
    }

    public Boolean getPreview() {
        return preview;
    }

    public void setPreview(Boolean preview) {
        this.preview = preview;
    }

    public Integer getCounter() {
        return counter;
    }

    public void setCounter(Integer counter) {
        this.counter = counter;
    }
}
