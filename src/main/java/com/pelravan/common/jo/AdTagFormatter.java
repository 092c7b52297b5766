/*
 * Converts between a one-exchange JSON ad tag and AdTagData. In AdTagData, exchange holds the
 * top-level key and the adgroup list holds ad group ids with their audience ids. parseAdTag and
 * toAdTagFormat mirror each other, so parsing {"x":{"12":[5,6]}} and writing it back gives the
 * same shape. Both log and return null on failure instead of throwing.
 */
package com.pelravan.common.jo;

import com.pelravan.common.helper.RuntimeHelper;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.NoSuchElementException;

import org.apache.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdTagFormatter {
	static Logger log = Logger.getLogger(AdTagFormatter.class);

	/**
	 * Expects one top-level key, the exchange, mapping ad group ids (string keys) to audience
	 * arrays, e.g. {"x":{"12":[5,6]}}. Returns null on bad JSON, non-numeric ids or a non-object
	 * exchange value, or no exchange at all ({}).
	 */
	public static AdTagData parseAdTag(String str) {
		// It is allocated inside the try so that each catch below can reset it to null, and
		// callers get either a fully built result or null.
		AdTagData adTagData = null;
		try {
			adTagData = new AdTagData();
			JSONObject data = new JSONObject(str);
			Iterator<?> itr = data.keys();
			// Only the first key is read, and any further top-level keys are ignored; on {} next()
			// throws NoSuchElementException.
			String exchange = (String) itr.next();
			adTagData.exchange = exchange;

			JSONObject exchangeObject = (JSONObject) data.get(exchange);

			itr = exchangeObject.keys();
			adTagData.adgroup = new LinkedList<AdTagData.Adgroup>();

			while (itr.hasNext()) {
				AdTagData.Adgroup adGroup = new AdTagData.Adgroup();
				String adg = (String) itr.next();
				adGroup.adgroup_id = Long.parseLong(adg);

				if (exchangeObject.get(adg) instanceof JSONArray) {
					adGroup.audience = new LinkedList<Long>();
					JSONArray aud = (JSONArray) exchangeObject.get(adg);
					for (int i = 0; i < aud.length(); i++) {
						long audId = aud.getLong(i);
						adGroup.audience.add(audId);
					}

				} else {
					// A scalar value is taken as a one-element audience, so {"x":{"12":7}} gives
					// audience [7]. Text that is not a number fails in Long.valueOf, and the whole
					// result becomes null.
					log.error("Class of adg object is " + exchangeObject.get(adg).getClass());
					adGroup.audience = new LinkedList<Long>();
					adGroup.audience.add(Long.valueOf(exchangeObject.get(adg).toString()));
				}
				adTagData.adgroup.add(adGroup);

			}
		} catch (JSONException e) {
			adTagData = null;
			log.error("JSONException:" + RuntimeHelper.formatMessage(e));
		} catch (NumberFormatException e) {
			adTagData = null;
			log.error("NumberFormatException:" + RuntimeHelper.formatMessage(e));
		} catch (ClassCastException e) {
			adTagData = null;
			log.error("ClassCastException:" + RuntimeHelper.formatMessage(e));
		} catch (NoSuchElementException e) {
			adTagData = null;
			log.error("NoSuchElementException:" + RuntimeHelper.formatMessage(e));
		}
		return adTagData;
	}

	public static String toAdTagFormat(AdTagData adTagData) {
		
		boolean error = false;
		JSONObject jRoot = new JSONObject();
		JSONObject jExtension = new JSONObject();

		try {
			// jExtension is attached before it is filled, so the later puts land in the object
			// already under the exchange key; the same holds for each jArray under its ad group
			// id.
			jRoot.put(adTagData.exchange, jExtension);
			for(AdTagData.Adgroup adg : adTagData.adgroup) {
				JSONArray jArray = new JSONArray();
				jExtension.put(String.valueOf(adg.adgroup_id), jArray);
				
				for(long aud : adg.audience) {
					jArray.put(aud);
				}
			}
			
		} catch (JSONException e) {
			error = true;
			log.error("JSONException:" + RuntimeHelper.formatMessage(e));
		}
		// A JSONException anywhere discards the partly built JSON, so a partial tag is never
		// returned.
		if (error)
			return null;
		String jStr = jRoot.toString();
		return jStr;
	}

}
