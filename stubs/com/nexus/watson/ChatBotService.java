package com.nexus.watson;

/**
 * Stand-in for the outside conversation service that the proxy's "chatbot" call fronts. That
 * service can't be had here: this one answers each input with a reply made from it.
 */
public class ChatBotService {
	private static final ChatBotService instance = new ChatBotService();

	public static ChatBotService getInstance() {
		return instance;
	}

	public String excute(String input) {
		if (input == null || input.trim().isEmpty())
			return "Say something, please.";
		return "You said: " + input.trim();
	}
}
