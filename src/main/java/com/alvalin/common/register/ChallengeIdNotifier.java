/*
 * Gets getChallengeId's result: code 1 with the id, otherwise an error code.
 */
package com.alvalin.common.register;

public interface ChallengeIdNotifier {
    void onChallengeIdResult(int code, String challengeId);
}
