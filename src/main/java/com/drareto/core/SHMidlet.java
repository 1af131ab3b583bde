/*
 * Connects the midlet lifecycle to the shared MainCanvas. The first start shows the menu. Pausing
 * stops music in screen states 53 and 55, and resuming restarts it in those same states. drawFrom
 * builds a TextScreen and switches the display to it.
 */
package com.drareto.core;

import javax.microedition.lcdui.Image;

import unnamed.FontManager;
import unnamed.MainCanvas;
import unnamed.Screen;
import unnamed.TextScreen;

public class SHMidlet extends CoreMidlet {

	public static String GALL_1;

	public static String GALL_2;

	/**
	 * If isPaused is false the menu is shown. After a pause, music restarts only in screen states
	 * 53 and 55, the same states pauseApp silences. isPaused is cleared last, so the next call
	 * takes the menu path.
	 */
	public void VSERV_BCI_orgApp_Start_001() {
		if (!isPaused) {
			MainCanvas.instance.showMenu();
		} else {
			if (MainCanvas.screenState == 53) {
				MainCanvas.instance.playMusic();
			} else if (MainCanvas.screenState == 55) {
				MainCanvas.instance.playMusic();
			}
		}

		isPaused = false;
	}

	public void pauseApp() {
		if (MainCanvas.screenState == 53) {
			MainCanvas.stopMusic();
		} else if (MainCanvas.screenState == 55) {
			MainCanvas.stopMusic();
		}
		isPaused = true;
	}

	/**
	 * A new VservAgent is built on each call, but its static sessionStart means only the first
	 * showAtStart in the process sends a start event.
	 */
	protected void startApp() {
		VservAgent vservAgent = new VservAgent(this);
		vservAgent.showAtStart();
		VSERV_BCI_CLASS_000 visit = new VSERV_BCI_CLASS_000(this);
		visit.showAtStart();
	}

	public void destroyApp(boolean unconditional) {
	}

	public static void drawFrom(String message, String contents, Image image,
			String leftMessage, String rightMessage) {
		// A null message becomes an empty string before it reaches TextScreen.setMessage. The
		// contents and soft-key labels pass through as given.
		if (message == null) {
			message = "";
		}
		TextScreen textScreen = new TextScreen();
		TextScreen.setMessage(message);
		textScreen.setImage(image);
		textScreen.setText(contents, FontManager.getFont(), Screen.width,
				Screen.height);
		Screen.leftText = leftMessage;
		Screen.rightText = rightMessage;
		switchDisplay(textScreen);
	}

	public int Actoion_State;

	public int currentState;

	/**
	 * getAppProperty returns null for a key missing from the descriptor, so GALL_1 or GALL_2 can
	 * stay null.
	 */
	public void VSERV_BCI_orgApp_Start_000() {
		VservAgent vservAgent = new VservAgent(this);
		vservAgent.showAtStart();
		super.VSERV_BCI_orgApp_Start_000();
		Actoion_State = 18;
		currentState = 0;
		GALL_1 = this.getAppProperty("Gal_1");
		GALL_2 = this.getAppProperty("Gal_2");
	}

}
