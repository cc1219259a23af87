/*
 * Plain data holder with lombok getters and setters; unlike the other beans here it is not
 * Parcelable.
 */
package com.lanlarex.pad.model;

import lombok.Getter;
import lombok.Setter;

/**
 * One visit reason from the server, with its Chinese and English names.
 */
@Getter
@Setter
public class VisitReasonVo {

    private int id;
    private String reasonName;
    private String reasonNameEn;
}
