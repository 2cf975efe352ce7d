// Stand-in for ML Kit language identification (not served here): hands on to the optimaize language detector.
package com.google.mlkit.nl.languageid;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.optimaize.langdetect.LanguageDetector;
import com.optimaize.langdetect.LanguageDetectorBuilder;
import com.optimaize.langdetect.ngram.NgramExtractors;
import com.optimaize.langdetect.profiles.LanguageProfileReader;
import com.optimaize.langdetect.text.CommonTextObjectFactories;

import java.io.IOException;

public class LanguageIdentification {
    private static LanguageIdentification client;
    private final LanguageDetector detector;

    private LanguageIdentification() throws IOException {
        detector = LanguageDetectorBuilder.create(NgramExtractors.standard())
                .withProfiles(new LanguageProfileReader().readAllBuiltIn())
                .build();
    }

    public static synchronized LanguageIdentification getClient() {
        if (client == null) {
            try {
                client = new LanguageIdentification();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return client;
    }

    /**
     * Runs detection on the calling thread and returns an already completed Task, unlike ML Kit,
     * whose Task completes later on a background thread.
     */
    public Task<String> identifyLanguage(String text) {
        return Tasks.forResult(detector.detect(CommonTextObjectFactories.forDetectingShortCleanText().forText(text))
                .transform(locale -> locale.getLanguage())
                .or("und"));
    }
}
