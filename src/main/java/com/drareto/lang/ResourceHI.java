/*
 * Holds the Hindi display strings of the app in a table keyed by fixed English identifiers, and
 * fills that table once in the constructor. Callers read a string back through lookup with the
 * same identifier that was used in store, and any key that was never stored gives null. The class
 * is itself the Hashtable, so every entry lives in the inherited synchronized map. A later store
 * call for an existing key replaces the earlier value.
 */
package com.drareto.lang;

import java.util.Hashtable;

/**
 * This is a raw Hashtable, so keys and values are untyped Objects. A null key or null value passed
 * to store throws NullPointerException from Hashtable.put.
 */
public class ResourceHI extends Hashtable implements Resource{
	/**
	 * Each entry is put in source order. The keys here are all distinct, so the order has no
	 * effect, but a repeated key would keep only its last value.
	 */
	public ResourceHI(){
		
		
		// LangID is stored like any other entry, so lookup("LangID") returns "HI".
		this.store("LangID", "HI");
		this.store("Mobile Number", "फ़ोन नंबर लिखें");
		
		// For these two entries the key and the value are the same file name, so lookup returns
		// the name unchanged in this language.
		this.store("Jai Bhole Nath.mid", "Jai Bhole Nath.mid");
	    this.store("Jai Jai Shiv Shankar.mid", "Jai Jai Shiv Shankar.mid");
		// These are six menu labels, main_menu0 to main_menu5. Their leading spaces are part of
		// the stored text and come back from lookup as they are.
		this.store("main_menu0", " ज्योतिर्लिंग दर्शन");
		this.store("main_menu1", " शिव आरती");
		this.store("main_menu2", " पूजा विधि");
		this.store("main_menu3", " शिव श्लोक");
		this.store("main_menu4", " शिवरात्रि का महत्व ");
		this.store("main_menu5", " मदद");
		// Long body texts keep their embedded \n line breaks, and lookup returns them verbatim.
		this.store("SHIV_IMP" , "\n महाशिवरात्रि के उत्सव से संबंधित कई रोचक किस्से और कहानियाँ प्रचलित हैं। एक सर्वाधिक प्रचलित मान्यता के अनुसार शिवरात्रि शिव एवं पार्वती के विवाह का दिन है। कुछ लोगों का मत है कि शिवरात्रि की शुभ रात्रि में शिव ने तांडव नृत्य किया था, जो सृजन, पालन और संहार का मूल नृत्य है। लिंग पुराण में वर्णित एक अन्य कहानी के अनुसार इस दिन भगवान शिव ने स्वयं को लिंग के रूप में परिवर्तित किया था। इसलिए यह दिन शैवों के लिए अतिशुभ होता है और वे इसे महाशिवरात्रि के रूप में मनाते हैं। \n");  
		this.store("SHLOK","महामृत्युंजय मंत्र \n ऊँ त्र्यम्बकं यजामहे सुगन्धिं पुष्टिवर्धनम  ।उर्वारूकमिव बन्धनान मृत्योर्मुक्षीय माSमृतात ॥" );
		this.store("SHIV AARTI","ऊँ जय शिव ओंकारा॥जय शिव ओंकारा ऊँ जय शिव ओंकारा ।ब्रह्मा विष्णु सदा शिव अर्द्धांगी धारा ॥ ऊँ जय शिव...॥एकानन चतुरानन पंचानन राजे ।हंसानन गरुड़ासन वृषवाहन साजे ॥ ऊँ जय शिव...॥दो भुज चार चतुर्भुज दस भुज अति सोहे।तीनों रूप निरखता त्रिभुवन जन मोहे ॥ ऊँ जय शिव...॥अक्षमाला बनमाला रुण्डमाला धारी ।चंदन मृगमद सोहै भाले शशिधारी ॥ ऊँ जय शिव...॥श्वेताम्बर पीताम्बर बाघम्बर अंगे ।सनकादिक गरुड़ादिक भूतादिक संगे ॥ ऊँ जय शिव...॥कर के मध्य कमंडलु चक्र त्रिशूल धर्ता ।सुखकर्ता दुखहर्ता जगपालन कर्ता॥ ऊँ जय शिव...॥ब्रह्मा विष्णु सदाशिव जानत अविवेका ।प्रणवाक्षर के मध्ये ये तीनों एका ॥ ऊँ जय शिव...॥काशी में विश्वनाथ विराजत नन्दी ब्रह्मचारी ।नित उठि भोग लगावत महिमा अति भारी ॥ ऊँ जय शिव...॥त्रिगुणात्मक स्वामी\u200d की आरती जो कोई नर गावे ।कहत शिवानन्द स्वामी मनवांछित फल पावे ॥ ऊँ जय शिव...॥");
		this.store("PUJA VIDI","व्रत-पूजन कैसे करें\n" +"प्रातःकाल स्नान-ध्यान से निवृत्त होकर उपवास रखें। पूजन स्थल पर गौरी-शंकर और नंदी की मूर्ति स्थापित करें वैसे \u200dमहशिवरात्री को पार्थिव शिवलिंग के पूजन का विशेष महत्व है।कलश को जल से भरकर रोली, मौली, चावल, पान, सुपारी, लौंग, इलायची, चंदन, दूध, दही, घी, शहद, कमलगट्टा, धतूरा, बेलपत्र आदि भगवान शिव को अर्पित कर पूजा-अर्चना करें। रात को जागरण करके शिव स्तुति का पाठ करना चाहिए। इस जागरण में शिवजी की चार आरती का विधान जरूरी है। शिवरात्रि की कथा कहें या सुनें।दूसरे दिन प्रातः जौ, तिल, खीर तथा बेलपत्रों का हवन करके ब्राह्मणों को भोजन कराकर व्रत का पारण करना चाहिए। विधि-विधान तथा भावपूर्वक जो भी यह व्रत रखता है, भगवान शिव प्रसन्न होकर उसे अपार सुख-सम्पदा प्रदान करते हैं।" );
		this.store("SHIV DARSHAN" , "शिवदर्शन");
		this.store("RingTone0" , " जय भोलेनाथ");
		this.store("RingTone1" , " जय जय शिव शंकर");
		this.store("RingTone2" , " सत्यम शिवम सुंदरम");
		
		// These are twelve titles, numbered Stitle0 to Stitle11 with no gaps.
		this.store("Stitle0", "श्री बैद्यनाथ");
		this.store("Stitle1", "श्री भीमेश्वर");
		this.store("Stitle2", "श्री घृष्\u200dणेश्\u200dवर");
		this.store("Stitle3", "श्री केदारनाथ");
		this.store("Stitle4", "श्री महाकालेश्वर");
		this.store("Stitle5", "श्री मल्लिकार्जुन");
		this.store("Stitle6", "श्री नागेश्वर");
		this.store("Stitle7", "श्री ओंकारेश्वर");
		this.store("Stitle8", "श्री रामेश्वरम");
		this.store("Stitle9", "श्री सोमनाथ");
		this.store("Stitle10", "श्री त्रयंबकेश्वर");
		this.store("Stitle11", "श्री विश्वनाथ");
				
		this.store("help0", " विवरण");
		this.store("help1", " अस्वीकरण");
		
		this.store("app_name", "शिवदर्शन");
		
		this.store("title_about_us", "हमारे बारे में");
		this.store("about_app","यह अनुप्रयोग सभी शिव-भक्तों के लिए है. यह सभी 12 ज्योतिर्लिंगों के दर्शन करवाता है. इसके अतिरिक्त, इसमें आपको चलते-फिरते भी भक्ति भाव से भरे रखने के लिए आरती, श्लोक और पूजन विधि है.");
		this.store("about_us", "ExampleSoft मोबाइल के लिए समाधान प्रदान करने और उन्हें सक्षम करने वाली अग्रणी प्रदाता कंपनी है. अधिक जानकारी के लिए www.examplesoft.example पर लॉग इन करें.");
		this.store("save_quest","क्या आप सहेजना चाहते हैं?");
		this.store("saved", "सहेजना सफल!");
		this.store("not_saved","क्षमा करें! सहेजा नहीं जा सकता.");
		// look_in ends with a space and folder begins with one. The two are stored as separate
		// entries, and lookup returns each with its spacing intact.
		this.store("look_in","कृपया ");
		this.store("folder"," फोल्डर में देखें.");
		this.store("no_support","क्षमा करें, आपका मोबाइल इस सुविधा का समर्थन नहीं करता है.");
		this.store("more_stuff","http://wap.examplesoft.example से आप अधिक डाउनलोड कर सकते हैं.");
		this.store("already_save","फाइल आपके मोबाइल में पहले से ही सहेजी गई है.");
		this.store("Thanks","धन्यवाद \nExampleSoft.example");
		this.store("disclaimer_d","इस एप्लीकेशन को चलाकर आप इस बात की पुष्टि करते हैं कि आपने इस अस्वीकरण (डिस्क्लेमर) को भली-भाँति पढ़ लिया है और आप इससे सहमत हैं।  डिवोशनल एप्लीकेशन का निर्माण करते समय सभी सावधानियाँ बरती गई हैं, परंतु फिर भी त्रुटि की संभावना से इंकार नहीं किया जा सकता है। एप्लीकेशन का एकमात्र उद्देश्य लोगों को धर्म के बारे में शिक्षित करना है और इसकी सामग्री का निर्माण इसी पावन भावना के साथ किया गया है। डिवोशनल एप्लीकेशन दी गई सामग्री को लेकर उपयोगकर्ता किसी भी प्रकार के कानूनी दावे या कार्यवाही करने के पात्र नहीं होंगे।");
		
		this.store("SEND_SMS_DETAIL",  " *शुल्क लागू.\n मोबाइल पर शिवदर्शन एक्सेस करने के लिए अपने प्रियजनों को सूचित करें. 'Send' दबाएँ.\n");
		this.store("Alert_atleast_10","क्रुपया न्युनतम 10 अंकीय मोबाईल नम्बर देवें.");
		this.store("Alert_not_send_sms","एसएमएस भेजा नहीं जा सका.");
		this.store("Alert_sent_sms","एसएमएस भेजने का आपका अनुरोध आगे भेज दिया गया है.");
		this.store("Alrt","सूचना");
		
	}
	
	/**
	 * Delegates to Hashtable.get, which returns null for an unknown key and throws
	 * NullPointerException for a null key. The method is final, so a subclass cannot change how
	 * entries are read.
	 */
	public final Object lookup(String key) {
		return(super.get(key));
	}
	
	/**
	 * Because this method is final, the constructor's calls always run this Hashtable.put and
	 * never reach a subclass override while the object is still being built. A second store of the
	 * same key replaces its value.
	 */
	public final void store(String key, Object value) {
		super.put(key, value);
	}
}
