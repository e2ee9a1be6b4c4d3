package com.amazon.alexa.datastore.packagemanager.model;

import java.util.HashMap;
import java.util.Map;

public class AppliesToParameters {


    private final Integer dpi;
    private final String mode;
    private final String shape;
    private final Integer width;
    private final Integer pixelWidth;
    private final Integer height;
    private final Integer pixelHeight;
    private final String location;
    private final Boolean autoWidth;
    private final Boolean autoHeight;
    private final Map<String, Boolean> benefits;

    private static final String DPI_KEY = "viewport.dpi";
    private static final String MODE_KEY = "viewport.mode";
    private static final String SHAPE_KEY = "viewport.shape";
    private static final String WIDTH_KEY = "viewport.width";
    private static final String PIXEL_WIDTH_KEY = "viewport.pixelWidth";
    private static final String HEIGHT_KEY = "viewport.height";
    private static final String PIXEL_HEIGHT_KEY = "viewport.pixelHeight";
    private static final String LOCATION_KEY = "location";
    private static final String AUTO_WIDTH_KEY = "viewport.autoWidth";
    private static final String AUTO_HEIGHT_KEY = "viewport.autoHeight";
    private static final String BENEFIT_KEY_PREFIX = "benefits.";

    private AppliesToParameters(
            Integer dpi,
            String mode,
            String shape,
            Integer width,
            Integer pixelWidth,
            Integer height,
            Integer pixelHeight,
            String location,
            Boolean autoWidth,
            Boolean autoHeight,
            Map<String, Boolean> benefits) {

        this.dpi = dpi;
        this.mode = mode;
        this.shape = shape;
        this.width = width;
        this.pixelWidth = pixelWidth;
        this.height = height;
        this.pixelHeight = pixelHeight;
        this.location = location;
        this.autoWidth = autoWidth;
        this.autoHeight = autoHeight;
        this.benefits = benefits;
    }

    public Map<String, Object> buildMap(){
        Map<String, Object> parametersMap = new HashMap<>(10);

        if(dpi != null) {
            parametersMap.put(DPI_KEY, dpi);
        }

        if(mode != null) {
            parametersMap.put(MODE_KEY, mode);
        }

        if(shape != null) {
            parametersMap.put(SHAPE_KEY, shape);
        }

        if(width != null) {
            parametersMap.put(WIDTH_KEY, width);
        }

        if(pixelWidth != null) {
            parametersMap.put(PIXEL_WIDTH_KEY, pixelWidth);
        }

        if(height != null) {
            parametersMap.put(HEIGHT_KEY, height);
        }

        if(pixelHeight != null) {
            parametersMap.put(PIXEL_HEIGHT_KEY, pixelHeight);
        }

        if(location != null) {
            parametersMap.put(LOCATION_KEY, location);
        }

        if(autoWidth != null) {
            parametersMap.put(AUTO_WIDTH_KEY, autoWidth);
        }

        if(autoHeight != null) {
            parametersMap.put(AUTO_HEIGHT_KEY, autoHeight);
        }

        if(benefits != null) {
            for(Map.Entry<String, Boolean> entry : benefits.entrySet()){
                parametersMap.put(BENEFIT_KEY_PREFIX + entry.getKey(), entry.getValue());
            }
        }

        return parametersMap;
    }

    public static class AppliesToParametersBuilder {

        private Integer dpi;
        private String mode;
        private String shape;
        private Integer width;
        private Integer pixelWidth;
        private Integer height;
        private Integer pixelHeight;
        private String location;
        private Boolean autoWidth;
        private Boolean autoHeight;
        private Map<String, Boolean> benefits;

        /**
         * Sets the dpi (dots per inch) to be used to filter out matching packages. This sets the viewport.dpi parameter.
         *
         * @param dpi dots per inch supported by the device
         * @return builder for constructing the applies to parameters
         */
        public AppliesToParametersBuilder setDpi(Integer dpi) {
            this.dpi = dpi;
            return this;
        }

        /**
         * Sets the mode to be used to filter out matching packages. This sets the viewport.mode parameter.
         *
         * @param mode enum value represented as a string that specifies the operating mode of the device
         * @return builder for constructing the applies to parameters
         */
        public AppliesToParametersBuilder setMode(String mode) {
            this.mode = mode;
            return this;
        }

        /**
         * Sets the shape to be used to filter out matching packages. This sets the viewport.shape parameter.
         *
         * @param shape enum value represented as a string that describes the shape of the device.
         * @return builder for constructing the applies to parameters
         */
        public AppliesToParametersBuilder setShape(String shape) {
            this.shape = shape;
            return this;
        }

        /**
         * Sets the width to be used to filter out matching packages. This sets the viewport.width parameter.
         *
         * @param width logical pixel width of the device
         * @return builder for constructing the applies to parameters
         */
        public AppliesToParametersBuilder setWidth(Integer width) {
            this.width = width;
            return this;
        }

        /**
         * Sets the pixelWidth to be used to filter out matching packages. This sets the viewport.pixelWidth parameter.
         *
         * @param pixelWidth width of the viewport in unscaled pixels
         * @return builder for constructing the applies to parameters
         */
        public AppliesToParametersBuilder setPixelWidth(Integer pixelWidth) {
            this.pixelWidth = pixelWidth;
            return this;
        }

        /**
         * Sets the height to be used to filter out matching packages. This sets the viewport.height parameter.
         *
         * @param height logical pixel height of the device
         * @return builder for constructing the applies to parameters
         */
        public AppliesToParametersBuilder setHeight(Integer height) {
            this.height = height;
            return this;
        }

        /**
         * Sets the pixelHeight to be used to filter out matching packages. This sets the viewport.pixelHeight parameter.
         *
         * @param pixelHeight height of the viewport in unscaled pixels
         * @return builder for constructing the applies to parameters
         */
        public AppliesToParametersBuilder setPixelHeight(Integer pixelHeight) {
            this.pixelHeight = pixelHeight;
            return this;
        }

        /**
         * Sets the location to be used to filter out matching packages. This sets the location parameter.
         *
         * @param location enum value represented as a string that describes the position of the device
         * @return builder for constructing the applies to parameters
         */
        public AppliesToParametersBuilder setLocation(String location) {
            this.location = location;
            return this;
        }

        /**
         * Sets the autoWidth to be used to filter out matching packages. This sets the viewport.autoWidth parameter.
         *
         * @param autoWidth true to filter for packages that allow auto width scaling
         * @return builder for constructing the applies to parameters
         */
        public AppliesToParametersBuilder setAutoWidth(Boolean autoWidth) {
            this.autoWidth = autoWidth;
            return this;
        }

        /**
         * Set the autoHeight to be used to filter out matching packages. This sets the viewport.autoHeight parameter.
         *
         * @param autoHeight true to filter for packages that allow auto height scaling
         * @return builder for constructing the applies to parameters
         */
        public AppliesToParametersBuilder setAutoHeight(Boolean autoHeight) {
            this.autoHeight = autoHeight;
            return this;
        }

        /**
         * Add a benefit to be used to filter out matching packages. This sets parameter value using the format benefits.benefitName.
         *
         * @param benefitName name of the device benefit
         * @param isAvailable true to filter for packages that require the specified device benefit. false otherwise
         * @return builder for constructing the applies to parameters
         */
        public AppliesToParametersBuilder addBenefit(String benefitName, boolean isAvailable) {
            if (this.benefits == null){
                this.benefits = new HashMap<>();
            }

            this.benefits.put(benefitName, isAvailable);
            return this;
        }

        /**
         * Builder for generating an applies to parameter instance.
         *
         * @return an applies to parameter instance with the given parameters
         */
        public AppliesToParameters build(){
            return new AppliesToParameters(
                    dpi,
                    mode,
                    shape,
                    width,
                    pixelWidth,
                    height,
                    pixelHeight,
                    location,
                    autoWidth,
                    autoHeight,
                    benefits);
        }
    }
}
