/*
 * Repairs a SessionReportModel whose knowledge points, feedback questions, vocabularies or
 * expressions list is null. Each null one gets a new empty ArrayList, and every other field is
 * kept from the input. A null model, or one with all four lists set, is returned as the same
 * instance; otherwise a new model is built through the sixteen-argument constructor.
 */
package com.liulishuo.lingodarwin.session.model;

import com.liulishuo.defaults.DefaultValueKeeper;

public final class KeepDefaultHelper_SessionReportModel implements DefaultValueKeeper<SessionReportModel> {
    public static final KeepDefaultHelper_SessionReportModel INSTANCE = new KeepDefaultHelper_SessionReportModel();

    private KeepDefaultHelper_SessionReportModel() {
    }

    @Override
    public SessionReportModel tryKeepDefault(SessionReportModel value) {
        // A single null among the four lists is enough to trigger a rebuild. Other fields, such as
        // orals or culturalTips, may be null and are not checked.
        if (value == null || (value.getKnowledgePoints() != null && value.getFeedbackQuestions() != null && value.getVocabularies() != null && value.getExpressions() != null)) {
            return value;
        }

        // The first four arguments take their defaults (empty lists); the rest are copied from
        // the input so only those four differ.
        final SessionReportModel defaultValue = new SessionReportModel(new java.util.ArrayList<>(), new java.util.ArrayList<>(), new java.util.ArrayList<>(), new java.util.ArrayList<>(), value.getResetMilestoneSuggestion(), value.getSessionModule(), value.getExplanationType(), value.getResult(), value.getStudyTime(), value.getProgress(), value.getOrals(), value.getCulturalTips(), value.getPhrases(), value.getTip(), value.getStudyQuality(), value.getBell());

        // The four list fields are swapped for defaults here when null; the other
        // fields are passed straight from the input.
        final SessionReportModel newValue = new SessionReportModel(
                value.getKnowledgePoints() == null ? defaultValue.getKnowledgePoints() : value.getKnowledgePoints(),
                value.getFeedbackQuestions() == null ? defaultValue.getFeedbackQuestions() : value.getFeedbackQuestions(),
                value.getVocabularies() == null ? defaultValue.getVocabularies() : value.getVocabularies(),
                value.getExpressions() == null ? defaultValue.getExpressions() : value.getExpressions(),
                value.getResetMilestoneSuggestion(),
                value.getSessionModule(),
                value.getExplanationType(),
                value.getResult(),
                value.getStudyTime(),
                value.getProgress(),
                value.getOrals(),
                value.getCulturalTips(),
                value.getPhrases(),
                value.getTip(),
                value.getStudyQuality(),
                value.getBell());

        // For example, null vocabularies with the other three lists set returns a model whose
        // vocabularies list is empty and whose other lists are the input's own objects.
        return newValue;
    }
}
