/*
 * Caches one MailboxStateOne per address in a static map that every instance shares. Creating a
 * new MailboxState therefore neither resets nor reloads anything.
 */
package staticobject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import renlaVo.MailParam;

/**
 * The mailboxes held in memory, by address. A mailbox not yet held is loaded from the mailbox settings
 * (ts_mailparam) of the owner DBA the first time it is asked for.
 */
public class MailboxState {
	private static final Map<String, MailboxStateOne> MAILBOXES = new ConcurrentHashMap<>();

	public MailboxState() {
	}

	/** The mailbox of this address, or null when there are no settings for it. */
	public MailboxStateOne getOneMailbox(String mailadd) {
		// When the loader returns null, computeIfAbsent stores nothing. An address without
		// settings is therefore looked up again on every call, while an address that has settings
		// is loaded once and then served from memory.
		return MAILBOXES.computeIfAbsent(mailadd, a -> {
			Map<String, String> param = new MailParam().getMailParamByMailAddr("", a);
			return param.isEmpty() ? null : new MailboxStateOne(param);
		});
	}
}
