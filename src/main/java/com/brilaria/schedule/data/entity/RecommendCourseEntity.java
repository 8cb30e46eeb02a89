/*
 * A reply type that adds no fields of its own to BaseEntity.
 */
package com.brilaria.schedule.data.entity;

public class RecommendCourseEntity extends BaseEntity {
}
