/*
 * A reply type that declares no fields beyond BaseEntity's.
 */
package com.brilaria.schedule.data.entity;

public class GetUserInfoEntity extends BaseEntity {
}
