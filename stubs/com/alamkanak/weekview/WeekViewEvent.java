// Stand-in for the WeekView library's event (not served by any registry; the app's copy keeps String ids).
package com.alamkanak.weekview;

import java.util.Calendar;

/** One block on the grid: from startTime to endTime, drawn in its colour with name and location. */
public class WeekViewEvent {
    private String id;
    private String name;
    private String location;
    private Calendar startTime;
    private Calendar endTime;
    private int color;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getLocation() { return location; }
    public void setLocation(String location) { this.location = location; }
    public Calendar getStartTime() { return startTime; }
    public void setStartTime(Calendar startTime) { this.startTime = startTime; }
    public Calendar getEndTime() { return endTime; }
    public void setEndTime(Calendar endTime) { this.endTime = endTime; }
    public int getColor() { return color; }
    public void setColor(int color) { this.color = color; }
}
