package com.brilaria.schedule.data.entity;

/**
 * One element of get-calendar's "event_list". No field of it is read.
 */
public class CalendarEventEntity {
}
