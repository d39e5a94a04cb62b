// Stand-in for the device microphone. The microphone is a device: what the user "says" is supplied by
// the run (a test or a manual run calls say()); the Speech SDK stand-in's recognizers listen to it.
package localdevice;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * The default microphone: a queue of utterances, each one phrase the user says.
 */
public class Microphone {
    private static final LinkedBlockingQueue<String> UTTERANCES = new LinkedBlockingQueue<>();

    /** The user says one phrase; it waits until a recognizer listens. */
    public static void say(String utterance) {
        UTTERANCES.add(utterance);
    }

    /** Waits up to timeoutMs for the next phrase; null when nothing was said. */
    public static String listen(long timeoutMs) {
        try {
            return UTTERANCES.poll(timeoutMs, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return null;
        }
    }

    /** Forgets everything said and not yet heard. */
    public static void clear() {
        UTTERANCES.clear();
    }
}
