package com.garmenex.video.content.model;

import java.util.List;
import java.util.Map;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.ToString;

/**
 * Input data shared across a composition.
 */
@Getter
@EqualsAndHashCode
@ToString
@NoArgsConstructor
public class CompositionConfig {
    /**
     * Only a no-args constructor and getters exist, so fields stay null unless set reflectively.
     */
    private String id;
    private UIEndpoint uiEndpoint;
    private String namespace;

    private List<String> categories;
    private String deviceType;
    private String contentName;
    private String contentKey;
    private ViewType viewType;
    /**
     * totalItems, totalCards and randomized are boxed, so unboxing a null value throws
     * NullPointerException.
     */
    private Integer totalItems;

    /**
     * List of source configs, kept as Object.
     */
    private List<Object> sourceConfigs;

    /**
     * for num cards configuration
     */
    private Integer totalCards;

    /**
     * For randomizing cards.
     */
    private Boolean randomized;


    /**
     * Extra config keys, read as needed.
     */
    private Map<String, String> additionalParams;

}
