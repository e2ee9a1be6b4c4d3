// Stand-in for the device package-manager library's manifest parser (com.amazon.alexa.datastore.packagemanager.model.utils):
// reads a manifest JSON as a PackageManifest for APL packages, else as a plain Manifest.
package com.amazon.alexa.datastore.packagemanager.model.utils;

import com.amazon.alexa.datastore.packagemanager.model.Manifest;
import com.amazon.alexa.datastore.packagemanager.model.PackageManifest;
import com.amazon.alexa.datastore.packagemanager.model.PackageType;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

public final class ParsingUtils {
    private static final ObjectMapper MAPPER = new ObjectMapper();

    private ParsingUtils() {
    }

    public static Manifest parseManifestString(String manifest) throws JsonProcessingException {
        JsonNode tree = MAPPER.readTree(manifest);
        JsonNode type = tree.get("packageType");
        if (type != null && PackageType.fromPackageTypeString(type.asText()) == PackageType.APL_PACKAGE) {
            return MAPPER.treeToValue(tree, PackageManifest.class);
        }
        return MAPPER.treeToValue(tree, Manifest.class);
    }
}
