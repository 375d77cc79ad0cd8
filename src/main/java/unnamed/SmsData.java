/*
 * Pairs an SMS message's text with the number it goes to.
 */
package unnamed;

public final class SmsData {
	public String content;
	public String number;
}
