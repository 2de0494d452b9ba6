/*
 * Serializable store for a denominator and one float for each of five skills: grammar, vocabulary,
 * reading, speaking and listening. It only holds these values through getters and setters and
 * computes nothing from them, so no skill value is divided by the denominator in this class.
 */
package com.liulishuo.overlord.corecourse.model;

import java.io.Serializable;

public class SkillProgress implements Serializable {
    private float denominator;
    private float grammar;
    private float vocabulary;
    private float reading;
    private float speaking;
    private float listening;

    public float getDenominator() {
        return denominator;
    }

    public void setDenominator(float denominator) {
        this.denominator = denominator;
    }

    public float getGrammar() {
        return grammar;
    }

    public void setGrammar(float grammar) {
        this.grammar = grammar;
    }

    public float getVocabulary() {
        return vocabulary;
    }

    public void setVocabulary(float vocabulary) {
        this.vocabulary = vocabulary;
    }

    public float getReading() {
        return reading;
    }

    public void setReading(float reading) {
        this.reading = reading;
    }

    public float getSpeaking() {
        return speaking;
    }

    public void setSpeaking(float speaking) {
        this.speaking = speaking;
    }

    public float getListening() {
        return listening;
    }

    public void setListening(float listening) {
        this.listening = listening;
    }
}
