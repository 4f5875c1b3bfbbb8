/*
 * Reads a JSON config file and flattens it into string resource fields, one per leaf value. parse
 * clears the shared map and then hands the parsed tree to toResValues, which walks objects
 * recursively and builds a slash-joined path for each leaf. Each path is hashed with SHA-256 and
 * hex-encoded behind an "agc_" prefix to form the field name. getValue hashes a lookup key the
 * same way, so callers find a value by its path without knowing the hashed name.
 */
package com.huawei.agconnect.agcp;

import com.android.builder.internal.ClassFieldImpl;
import com.android.builder.model.ClassField;
import com.google.common.collect.Maps;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.huawei.agconnect.config.impl.Hex;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.Set;

import org.apache.commons.io.IOUtils;
import org.gradle.api.logging.Logging;

class ConfigParser {
  private static final char PATH_SEPARATOR = '/';
  private static final String RES_NAME_PREFIX = "agc_";
  private static final String RES_TYPE_STRING = "string";

  /**
   * Keyed by hashed name and emptied at the start of every parse; getValues hands out this same
   * map object.
   */
  private final Map<String, ClassField> mValues = Maps.newHashMap();

  void parse(final File file)
      throws FileNotFoundException, UnsupportedEncodingException, NoSuchAlgorithmException,
          JsonParseException {
    // Clearing first keeps entries from a previously parsed file from mixing with the new one.
    mValues.clear();
    InputStreamReader reader = null;
    try {
      reader = new InputStreamReader(new FileInputStream(file), "UTF-8");
      // The root path is empty, so top-level key "a" becomes "/a" and nested "a" then "b" becomes
      // "/a/b".
      toResValues(new JsonParser().parse(reader), "");
    } finally {
      IOUtils.closeQuietly(reader);
    }
  }

  Map<String, ClassField> getValues() {
    return mValues;
  }

  /**
   * The key must use that same leading-slash form, e.g. "/a/b"; a missing key or any hashing
   * failure yields "".
   */
  String getValue(final String key) {
    try {
      final String name = toName(key);
      final ClassField field = mValues.get(name);
      if (field != null) return field.getValue();
    } catch (Exception ignore) {
    }
    return "";
  }

  private void toResValues(final JsonElement element, final String path)
      throws UnsupportedEncodingException, NoSuchAlgorithmException {
    // Only objects recurse; arrays, primitives and null are stored whole as leaves.
    if (element.isJsonObject()) {
      for (final Map.Entry<String, JsonElement> entry :
          element.getAsJsonObject().entrySet()) {
        toResValues(entry.getValue(), path + PATH_SEPARATOR + entry.getKey());
      }
    } else {
      final String name = toName(path);
      final String value = toValue(element);
      Logging.getLogger(getClass()).info("--I- " + name + "(" + path + ") = " + value);
      // A later leaf whose name equals an earlier one replaces it.
      mValues.put(name, new ClassFieldImpl(RES_TYPE_STRING, name, value));
    }
  }

  static String toName(final String key)
      throws UnsupportedEncodingException, NoSuchAlgorithmException {
    // A SHA-256 digest is 32 bytes, so the name is "agc_" followed by 64 hex characters.
    return RES_NAME_PREFIX + Hex.encodeHexString(sha256(key.getBytes("UTF-8")));
  }

  private static String toValue(final JsonElement element) {
    try {
      // This works for primitives and one-element arrays; anything else falls back to its JSON
      // text, e.g. [1,2] is stored as "[1,2]".
      return element.getAsString();
    } catch (Exception ignore) {
    }
    return element.toString();
  }

  private static byte[] sha256(final byte[] b) throws NoSuchAlgorithmException {
    final MessageDigest md = MessageDigest.getInstance("SHA-256");
    return md.digest(b);
  }
}
