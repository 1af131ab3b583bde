/*
 * English string table keyed by resource name. The constructor fills it through store, and lookup
 * returns the stored value, or null for an unknown key as Hashtable.get does. Values are returned
 * as Object, so callers cast them to String.
 */
package com.drareto.lang;

import java.util.Hashtable;

/**
 * @noinspection deprecation
 */
public class ResourceEN extends Hashtable implements Resource {

	public ResourceEN() {
		store("about_us",
				"\nAbout Us\nLumora is a leading provider & enabler of mobile solutions."
						+ "For more information log on to: - www.lumora.example");
		// "Disclaimer" is stored again further down with the same text. Hashtable.put replaces the
		// earlier value, so the table keeps one entry for that key.
		store("Disclaimer","Disclaimer");
		store("disclaimer_d","This product is provided as is without warranties of any kind, either expressed or implied, "
							+"including, but not limited to, the warranties that it is free of defects, virus free, able to "
							+"operate on an uninterrupted basis, delivery or the implied warranties of merchantability and "
							+"fitness for a particular purpose. The product may or may not have content which may not be "
							+"acceptable by some part of the community; We hold no responsibility and liability for the same." 
							+" Lumora Media (India) Pvt. Ltd. All rights reserved. Lumora is registered trade mark of Lumora Media (India)"
							+ " Pvt. Ltd.");
				
		// The short keys ("instro", "instro_det", "disclaimer_d") are separate entries from the
		// capitalised title keys and must be looked up by their exact spelling.
		store("instro","Instructions");
		store("instro_det","Select two stars from \"Your Guest\" and one from \"Your Special Guest\".\n"
						  +"You have 5 mins to win their hearts.\n" 
						  +"\nKey 0: To pause/quit game screen.\nKey *: For Instructions.\n"
						  +"Key #: For Sound On/Off.\nKey 9: To toggle the language Hindi/English.");
		store("Description", "Description");
		store("Instructions", "Instructions");
		store("Disclaimer", "Disclaimer");
		store("Life", "Life");
		store("Level", "Level");
		store("Score", "Score");
		store("Hindi", "Hindi");
		store("app_name", "Raj Simran");
		store("no_score","There is no score available.");
		store("about_app","\"Bollywood Party\" is celebration with your stars. "
						   +"Choose your favorite celebrity and serve them with "
						   +"preparations from chocolates, drink, ice-creams in a "
						   +"limited time. It\u00e2\u20ac\u2122s your luck to make your guest Happy or "
						   +"sad and win their heart.");
		store("scoring","Game Scoring-" +"\nEach cracker burst- 100 points. "
								+"Player will lose a life if the cracker collides " 
								+"with the Webu or his rocket.");
		store("exit_1", "Do you want to");
		store("exit_2", "exit from the game ?");
		store("SEND_SMS_DETAIL","* SMS charges applicable.\nInform your near and dear ones to enjoy Bollywood Party. Press 'Send'.\n");
		store("Alert_atleast_10", "Enter atleast 10 digit Mobile Number.");
		store("Alert_not_send_sms", "Could not send the SMS.");
		store("Alert_sent_sms", "Your request to send an SMS has been proceeded.");
		store("Alrt","Alert");
	}

	/**
	 * Final, so subclasses cannot change how keys are resolved. An unknown key returns null rather
	 * than throwing.
	 */
	public final Object lookup(final String key) {
		return super.get(key);
	}

	/**
	 * Hashtable.put throws NullPointerException for a null key or value, so every entry must be
	 * non-null. Storing an existing key replaces its value.
	 */
	public final void store(final String key, final Object value) {
		super.put(key, value);
	}
}
