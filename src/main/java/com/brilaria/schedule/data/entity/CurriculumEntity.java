/*
 * Curriculum record read from JSON with Gson. It holds a name, a first-Monday string, a week
 * count, a section_time JSON string, create and update times, a user uuid and a can_import value,
 * plus a local status. Two helpers turn stored strings into usable values: getSections parses
 * section_time into numeric start and end times, and getFirstMondayDate parses first_monday with
 * the pattern yyyy/MM/dd. ScheduleEntity.toWeekViewEvents calls getFirstMondayDate and
 * getFirstMonday to choose the year its events must fall in.
 */
package com.brilaria.schedule.data.entity;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import com.google.gson.annotations.SerializedName;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

public class CurriculumEntity extends BaseEntity {

    /**
     * No SerializedName annotation, and it starts at 0. Only the constructors or setStatus change it.
     */
    private int status = 0;

    @SerializedName("id")
    private String id;
    @SerializedName("curriculum_name")
    private String curriculumName;
    @SerializedName("first_monday")
    private String firstMonday;
    /**
     * An int here, while CalendarEntity keeps the same max_week_count key as a String. For this
     * class the JSON value must read as a number.
     */
    @SerializedName("max_week_count")
    private int maxWeekCount;
    @SerializedName("section_time")
    private String sectionTime;
    @SerializedName("create_time")
    private long createTime;
    @SerializedName("update_time")
    private long updateTime;
    @SerializedName("user_uuid")
    private String uuid;
    @SerializedName("can_import")
    private String canImport;

    public String getCanImport() {
        return canImport;
    }

    public void setCanImport(String canImport) {
        this.canImport = canImport;
    }

    public CurriculumEntity() {

    }

    /**
     * Leaves canImport null. status is assigned last and replaces the default of 0.
     */
    public CurriculumEntity(String id, String curriculumName, String firstMonday, int maxWeekCount, String sectionTime, long createTime, long updateTime, String uuid, int status) {
        this.id = id;
        this.curriculumName = curriculumName;
        this.firstMonday = firstMonday;
        this.maxWeekCount = maxWeekCount;
        this.sectionTime = sectionTime;
        this.createTime = createTime;
        this.updateTime = updateTime;
        this.uuid = uuid;
        this.status = status;
    }

    /**
     * Same as the constructor above, but with canImport placed before uuid. Both are Strings, so
     * either order compiles, and mixing the two constructors up swaps the values.
     */
    public CurriculumEntity(String id, String curriculumName, String firstMonday, int maxWeekCount, String sectionTime, long createTime, long updateTime, String canImport, String uuid, int status) {
        this.id = id;
        this.curriculumName = curriculumName;
        this.firstMonday = firstMonday;
        this.maxWeekCount = maxWeekCount;
        this.sectionTime = sectionTime;
        this.createTime = createTime;
        this.updateTime = updateTime;
        this.canImport = canImport;
        this.uuid = uuid;
        this.status = status;
    }

    /**
     * Parses sectionTime, a JSON array of [start, end] pairs of colon-separated numbers, into a
     * [[start parts], [end parts]] entry per section. For example, [["08:00","08:45"]] yields
     * [[[8,0],[8,45]]]. Any failure is caught and printed, and the sections finished before it are
     * returned. A missing or malformed value therefore gives a shorter or empty list rather than
     * an exception.
     */
    public List<List<List<Integer>>> getSections() {
        List<List<List<Integer>>> sectionList = new ArrayList<>();
        try {
            Type type = new TypeToken<List<List<String>>>() {
            }.getType();
            // Builds a fresh Gson on each call. The TypeToken supplies the nested generic type,
            // which a plain class literal cannot express.
            List<List<String>> sections = new Gson().fromJson(getSectionTime(), type);
            for (List<String> oneSection : sections) {
                List<List<Integer>> oneSectionList = new ArrayList<>();
                List<Integer> startTime = new ArrayList<>();
                // Only items 0 and 1 of a pair are read. A pair with fewer items throws and ends
                // parsing, while extra items are ignored. Integer.valueOf reads "08" as 8.
                String[] startTimeArray = oneSection.get(0).split(":");
                for (String time : startTimeArray) {
                    startTime.add(Integer.valueOf(time));
                }
                List<Integer> endTime = new ArrayList<>();
                String[] endTimeArray = oneSection.get(1).split(":");
                for (String time : endTimeArray) {
                    endTime.add(Integer.valueOf(time));
                }
                // Start parts always come before end parts, so in every section index 0 is the
                // start and index 1 is the end.
                oneSectionList.add(startTime);
                oneSectionList.add(endTime);
                sectionList.add(oneSectionList);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sectionList;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCurriculumName() {
        return curriculumName;
    }

    public void setCurriculumName(String curriculumName) {
        this.curriculumName = curriculumName;
    }

    public String getFirstMonday() {
        return firstMonday;
    }

    /**
     * Parses first_monday with the pattern yyyy/MM/dd in the default time zone and returns
     * midnight of that day. It returns null when parsing fails, for instance on a string of digits
     * with no slashes. ScheduleEntity relies on that null to fall back to reading the value as
     * seconds.
     */
    public Date getFirstMondayDate() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd");
        Date thisDate = null;
        try {
            thisDate = format.parse(this.firstMonday);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return thisDate;
    }

    public void setFirstMonday(String firstMonday) {
        this.firstMonday = firstMonday;
    }

    public int getMaxWeekCount() {
        return maxWeekCount;
    }

    public void setMaxWeekCount(int maxWeekCount) {
        this.maxWeekCount = maxWeekCount;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getSectionTime() {
        return sectionTime;
    }

    public void setSectionTime(String sectionTime) {
        this.sectionTime = sectionTime;
    }

    public long getCreateTime() {
        return createTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    @Override
    public String toString() {
        return "CurriculumEntity{" +
                "id='" + id + '\'' +
                ", curriculumName='" + curriculumName + '\'' +
                ", firstMonday=" + firstMonday +
                ", maxWeekCount=" + maxWeekCount +
                ", sectionTime='" + sectionTime + '\'' +
                ", createTime=" + createTime +
                ", updateTime=" + updateTime +
                ", uuid='" + uuid + '\'' +
                ", status=" + status +
                '}';
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }
}
