package com.liulishuo.lingodarwin.exercise.base.entity

/**
 * What an answer area of an exercise is built from (the sentence or item to answer and how the
 * answering starts): the data classes handed to the area entities.
 */
interface Outcomes
