/*
 * Holds one carousel's data as a mutable bean: an id, a screen, a reporting status, an ordered
 * list of content strings, a list of targeting attributes and a row targeting context. Each setter
 * stores the reference it receives without checks, and each getter returns that same reference, so
 * any field stays null until it is set. Two carousels are equal when all six fields match. The
 * hash mixes the class-name constant with the same six fields.
 */
package com.amazon.adssetuservice;

import com.amazon.CoralAndroidClient.ClientBase.ClientInput;
import com.amazon.CoralAndroidClient.ClientBase.ClientOutput;
import com.amazon.CoralAndroidClient.ClientBase.Helper;

import java.util.List;

// The data about the carousel.
public  class Carousel implements ClientOutput, ClientInput {

    // Hash of the class name, mixed into hashCode().
    private static final int classNameHashCode =
        Helper.hash("com.amazon.adssetuservice.Carousel");

    // The carousel ID.
    private  String carouselId;

    // The ordered list of content.
    private  List<String> contents;

    // The reporting metadata status of the carousel.
    private  String reportingMetadataStatus;

    // The targeting context of the row.
    private  StructuredSearchContext rowTargetingContext;

    // The screen the carousel belongs to.
    private  String screen;

    // The targeting attributes of the carousel.
    private  List<Attribute> targetingAttributes;

    public String getCarouselId() {
        return carouselId;
    }

    public  void setCarouselId(String carouselId) {
        // No validation is done, so a null or empty id is stored as given.
        this.carouselId = carouselId;
    }

    public List<String> getContents() {
        return contents;
    }

    /**
     * The caller's list itself is kept, not a copy. Adding to or reordering that list later
     * changes what getContents returns and what equals and hashCode see.
     */
    public  void setContents(List<String> contents) {
        this.contents = contents;
    }

    public String getReportingMetadataStatus() {
        return reportingMetadataStatus;
    }

    public  void setReportingMetadataStatus(String reportingMetadataStatus) {
        this.reportingMetadataStatus = reportingMetadataStatus;
    }

    public StructuredSearchContext getRowTargetingContext() {
        return rowTargetingContext;
    }

    public  void setRowTargetingContext(StructuredSearchContext rowTargetingContext) {
        this.rowTargetingContext = rowTargetingContext;
    }

    public String getScreen() {
        return screen;
    }

    public  void setScreen(String screen) {
        this.screen = screen;
    }

    public List<Attribute> getTargetingAttributes() {
        return targetingAttributes;
    }

    public  void setTargetingAttributes(List<Attribute> targetingAttributes) {
        this.targetingAttributes = targetingAttributes;
    }

    /**
     * Mixes the class-name constant with the six fields that equals compares, in declaration
     * order. A new field must go into both places so that equal carousels keep equal hashes.
     * Because every field can change, a carousel edited after being put into a hash-based set or
     * map may no longer be found there.
     */
    @Override
    public int hashCode() {
        return Helper.hash(classNameHashCode, carouselId, contents, reportingMetadataStatus, rowTargetingContext, screen, targetingAttributes);
    }

    @Override
    public boolean equals(Object other) {
        // A null argument fails instanceof, so the result is false. An instance of a subclass
        // passes and is compared on these six fields only.
        if (!(other instanceof Carousel)) {
            return false;
        }

        Carousel _theOther = (Carousel)other;
        return
            Helper.equals(carouselId, _theOther.carouselId)
            && Helper.equals(contents, _theOther.contents)
            && Helper.equals(reportingMetadataStatus, _theOther.reportingMetadataStatus)
            && Helper.equals(rowTargetingContext, _theOther.rowTargetingContext)
            && Helper.equals(screen, _theOther.screen)
            && Helper.equals(targetingAttributes, _theOther.targetingAttributes)
        ;
    }
}
