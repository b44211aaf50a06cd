/*
 * Marks whether a speech recognition round is running; SpeechHandler switches between the two
 * values.
 */
package com.velrifen.viki.activity;

enum RecognitionState {
    IDLE, BUSY;
}
