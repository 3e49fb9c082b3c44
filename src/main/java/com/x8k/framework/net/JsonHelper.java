/*
 * Reads JSON with one static ObjectMapper shared by all instances, either into a typed value or as
 * a string array taken from one top-level key.
 */
package com.x8k.framework.net;

import java.util.List;

import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.TypeReference;

/**
 * Jackson 解析 JSON.
 */
public class JsonHelper<T> {
	private static final ObjectMapper mapper = new ObjectMapper();

	public T fromJsonByJacksonType(String json, TypeReference<T> typeReference) throws Exception {
		return mapper.readValue(json, typeReference);
	}

	/** 取出 key 下的字符串数组 */
	public String[] fromJsonByString(String json, String key) throws Exception {
		// Parses the whole text into a tree, then converts only the node under key into a list.
		List<String> list = mapper.convertValue(mapper.readTree(json).get(key), List.class);
		return list.toArray(new String[list.size()]);
	}
}
