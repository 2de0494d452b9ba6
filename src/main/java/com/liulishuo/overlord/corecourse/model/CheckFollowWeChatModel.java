/*
 * Holds one boolean, follow_official_account, which defaults to false when not set, and prints it
 * in toString.
 */
package com.liulishuo.overlord.corecourse.model;

import java.io.Serializable;

/**
 * 检查是否关注公众号
 *
 */

public class CheckFollowWeChatModel implements Serializable {
    public boolean follow_official_account;

    @Override
    public String toString() {
        return "CheckFollowWeChatModel{" +
                "follow_official_account=" + follow_official_account +
                '}';
    }
}
