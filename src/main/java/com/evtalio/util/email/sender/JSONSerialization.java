package com.evtalio.util.email.sender;

import com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility;
import com.fasterxml.jackson.annotation.PropertyAccessor;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.module.scala.DefaultScalaModule;

/**
 * Writes a mail's parameters as the JSON object of their fields, with no root name around it;
 * Scala collections as JSON arrays.
 */
public class JSONSerialization {

	private static final ObjectMapper MAPPER = new ObjectMapper().registerModule(new DefaultScalaModule()).setVisibility(PropertyAccessor.FIELD, Visibility.ANY);

	public static String serializeWithoutRoot(Object value) {
		try {
			return MAPPER.writeValueAsString(value);
		} catch (JsonProcessingException e) {
			throw new IllegalArgumentException(e);
		}
	}
}
