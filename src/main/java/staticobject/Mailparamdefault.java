/*
 * Keeps default settings per mail domain in a static map shared by all instances. Each call merges
 * its values into what that domain already holds.
 */
package staticobject;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The mail-domain defaults (ts_mailparamdefault) held in memory, by domain.
 */
public class Mailparamdefault {
	private static final Map<String, Map<String, String>> DEFAULTS = new ConcurrentHashMap<>();

	public Mailparamdefault() {
	}

	/** Holds the domain's defaults, or refreshes the held ones with the values of hm that are not empty. */
	public void setOneMailparamdefault(String maildomain, HashMap hm) {
		// A null domain is stored under "" because ConcurrentHashMap accepts no null key.
		Map<String, String> one = DEFAULTS.computeIfAbsent(maildomain == null ? "" : maildomain, d -> new ConcurrentHashMap<>());
		if (hm != null)
			hm.forEach((k, v) -> {
				// Blank values are skipped, so they never erase a held value. Other values are
				// trimmed, so {"smtp":" a "} stores "a", while {"smtp":"  "} leaves the old value
				// in place.
				if (v != null && !v.toString().trim().equals(""))
					one.put(k.toString(), v.toString().trim());
			});
	}
}
