/*
 * Stand-in for the Sobot chat SDK (not served here): what the chat title shows.
 */
package com.sobot.chat.api.enumtype;

public enum SobotChatTitleDisplayMode {
    ShowFixedText
}
