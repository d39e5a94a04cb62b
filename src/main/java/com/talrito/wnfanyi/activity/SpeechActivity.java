/*
 * Wires a screen of buttons to cloud speech and translation calls and keeps the recognizers and
 * recorder they share in fields. Microphone translation runs through the static recognizer, whose
 * synthesizing events write translated audio to one file on external storage, with
 * translationAudioStarts deciding between overwriting and appending. Dictation starts an AMR
 * capture through mr together with speechRecognizer, and stopDictation ends both. Text-to-speech
 * writes WAV files, and getHttp posts a fixed text to the translator REST endpoint on its own
 * thread and logs the JSON it gets back pretty-printed. initData asks for the microphone and
 * storage permissions these paths depend on.
 */
package com.talrito.wnfanyi.activity;

import android.Manifest;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.talrito.wnfanyi.R;
import com.talrito.wnfanyi.base.BaseActivity;
import com.talrito.wnfanyi.base.BaseHttp;
import com.talrito.wnfanyi.utils.app.permission.PermissionUtils;
import com.talrito.wnfanyi.utils.app.permission.RequestBuilder;
import com.microsoft.cognitiveservices.speech.AudioDataStream;
import com.microsoft.cognitiveservices.speech.CancellationReason;
import com.microsoft.cognitiveservices.speech.ResultReason;
import com.microsoft.cognitiveservices.speech.SpeechConfig;
import com.microsoft.cognitiveservices.speech.SpeechRecognizer;
import com.microsoft.cognitiveservices.speech.SpeechSynthesizer;
import com.microsoft.cognitiveservices.speech.audio.AudioConfig;
import com.microsoft.cognitiveservices.speech.translation.SpeechTranslationConfig;
import com.microsoft.cognitiveservices.speech.translation.TranslationRecognizer;
import com.tbruyelle.rxpermissions2.Permission;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Semaphore;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class SpeechActivity extends BaseActivity {
    // Translator text API subscription key
    private static String subscriptionKey = "YOUR_TRANSLATOR_SUBSCRIPTION_KEY";
    /**
     * Built once per activity: API version 3.0, English source, and two repeated "to" parameters,
     * so a single request returns translations into both target languages.
     */
    HttpUrl url = new HttpUrl.Builder().scheme("https").host("api.cognitive.microsofttranslator.com").addPathSegment("translate")//
            .addQueryParameter("api-version", "3.0")//
            .addQueryParameter("from", "en")//
            .addQueryParameter("to", "de")//
            .addQueryParameter("to", "it").build();
    /**
     * One OkHttp client, shared by every requestTranslation call, so connections can be reused
     * between requests.
     */
    OkHttpClient client = new OkHttpClient();


    /**
     * Static, so it is shared across activity instances. translationWithMicrophoneAsync replaces
     * it, and the stop_btn handler stops it.
     */
    private static TranslationRecognizer recognizer;

    /**
     * Each startDictation replaces it with a new zero-permit semaphore. The canceled and
     * sessionStopped handlers of the recognizer created in the same call release it.
     */
    private static Semaphore stopTranslationWithFileSemaphore;
    /**
     * True until the first synthesized audio chunk of an utterance is written; the empty chunk
     * that ends an utterance, and a new recognizer, set it again.
     */
    private static boolean translationAudioStarts = true;
    /**
     * Null until the first dictation start. Each start closes the previous recognizer before
     * replacing it, and stopDictation checks for null.
     */
    public SpeechRecognizer speechRecognizer;
    private static Semaphore stopTranslationWithFileSemaphore_2;
    public String key = "YOUR_SPEECH_SUBSCRIPTION_KEY";
    public String eastus = "eastus";
    @Override
    protected int getLayout() {
        return R.layout.activity_speech;
    }

    @Override
    protected void initData() {
        // RECORD_AUDIO covers the recognizers and MediaRecorder. WRITE_EXTERNAL_STORAGE covers the
        // files written under the external storage directory. The callbacks take no action on any
        // outcome.
        PermissionUtils.ofRequest(this)
                .addPermission(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .request(new RequestBuilder.Call() {
                    @Override
                    public void success(Permission permission) {

                    }

                    @Override
                    public void refuse(Permission permission) {

                    }

                    @Override
                    public void refuseForever(Permission permission) {

                    }
                });
    }

    @Override
    protected void initView() {

    }


    @Override
    protected void setListener() {
        // Read later by the start_btn_wenzi_fanyi handler when it is clicked.
        EditText text = findViewById(R.id.edittext);

        Button start_btn_222 = findViewById(R.id.start_btn_222);
        Button stop_btn_333 = findViewById(R.id.stop_btn_333);
        Button player_button = findViewById(R.id.player_button);
        Button http_button = findViewById(R.id.http_button);
        Button http_button999 = findViewById(R.id.http_button999);
        Button http_button11111111111 = findViewById(R.id.http_button11111111111);

        player_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // Speaks the text typed into the edit box
        findViewById(R.id.start_btn_wenzi_fanyi).setOnClickListener((view) -> {
            // synthesizeToFile already starts its own worker thread, so this thread only reads the text
            // and returns.
            Thread thread = new Thread() {
                @Override
                public void run() {
                    // Any exception from reading the text or starting synthesis is caught and
                    // dropped, so a failure shows nothing to the user.
                    try {
                        String trim = text.getText().toString().trim();
                        synthesizeToFile(trim);
                    } catch (Exception e) {

                    }
                }
            };
            thread.start();
        });

        // Starts dictation together with an AMR recording. stop_btn_333 ends both.
        start_btn_222.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // startDictation blocks until recognition has started, so it runs on its own thread.
                new Thread(() -> startDictation()).start();

            }
        });
        stop_btn_333.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runs on the UI thread, so the click waits until recognition has stopped and the
                // recorder is released.
                stopDictation();
            }
        });

        http_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns at once, because the network request runs on the thread getHttp starts.
                getHttp();
            }
        });
        findViewById(R.id.start_btn).setOnClickListener((view) -> {
            // A separate thread is needed because translationWithMicrophoneAsync blocks on get()
            // until continuous recognition has started.
            Thread thread = new Thread() {
                @Override
                public void run() {
                    try {
                        translationWithMicrophoneAsync();
                    } catch (Exception e) {
                        // A start that fails is shown to the user.
                        runOnUiThread(() -> Toast.makeText(SpeechActivity.this,
                                "Unexpected exception: " + e.getMessage(), Toast.LENGTH_SHORT).show());
                    }
                }
            };
            thread.start();

        });
        findViewById(R.id.stop_btn).setOnClickListener((view) -> {
            try {
                // Blocks the UI thread until recognition stops. If start_btn was never pressed,
                // recognizer is null, and the resulting exception lands in the catch below and is
                // printed.
                recognizer.stopContinuousRecognitionAsync().get();
            } catch (Exception e) {
                System.out.println("Unexpected exception: " + e.getMessage());
            }

        });

        findViewById(R.id.http_button999).setOnClickListener((view) -> {
            // Safe to call from the click handler because synthesizeToFile does its own work off the UI
            // thread.
            synthesizeToFile("你好你好你好你好你好你好你好你好你好你好你好你好你好你好你好你好");
        });
        findViewById(R.id.http_button11111111111).setOnClickListener((view) -> {
            // Same text as the http_button999 handler. Both write the same cache file, so
            // whichever run finishes last leaves its audio there.
            synthesizeToFile("你好你好你好你好你好你好你好你好你好你好你好你好你好你好你好你好");
        });


    }

    /**
     * Recognizes Chinese from the microphone and translates it into US English. The voice name
     * asks the service to speak the translation as well, and that audio arrives through the
     * synthesizing events below. The method returns once recognition has started, and events keep
     * arriving until the recognizer is stopped or closed.
     */
    public static void translationWithMicrophoneAsync() throws InterruptedException, ExecutionException, IOException {

        SpeechTranslationConfig config = SpeechTranslationConfig.fromSubscription("YOUR_SPEECH_SUBSCRIPTION_KEY", "eastus");

        String fromLanguage = "zh-CN";
        config.setSpeechRecognitionLanguage(fromLanguage);
        // With one target language, the translations map in the recognized handler holds a single
        // entry.
        config.addTargetLanguage("en-US");

        config.setVoiceName("en-US-BenjaminRUS");

        // Creates a translation recognizer using microphone as audio input. One from an earlier
        // start is released first, which also stops it.
        if (recognizer != null) {
            recognizer.close();
        }
        recognizer = new TranslationRecognizer(config);
        // Without this reset, a flag left false by an utterance cut off before its empty closing
        // chunk would make the new session append to the old audio.
        translationAudioStarts = true;
        {
            // Subscribes to events.
            recognizer.recognizing.addEventListener((s, e) -> {
                // Partial hypotheses arrive repeatedly while the speaker is talking. Only their
                // text is printed.
                System.out.println("11111666666RECOGNIZING in '" + fromLanguage + "': Text=" + e.getResult().getText());

                e.getResult().getTranslations();
            });

            recognizer.recognized.addEventListener((s, e) -> {
                // A translated result prints the source text and then one line per target language
                // in the map.
                if (e.getResult().getReason() == ResultReason.TranslatedSpeech) {

                    System.out.println("1111666666RECOGNIZED in '" + fromLanguage + "': Text=" + e.getResult().getText());
                    Map<String, String> map = e.getResult().getTranslations();

                    for (String language : map.keySet()) {
                        System.out.println("11111666666TRANSLATED into '" + language + "': " + map.get(language));
                    }
                }

                // Checked separately from the block above. A TranslatedSpeech result matches
                // neither branch here, so it prints only the lines above.
                if (e.getResult().getReason() == ResultReason.RecognizedSpeech) {
                    System.out.println("11111666666RECOGNIZED: Text=" + e.getResult().getText());
                    System.out.println("    666666Speech not translated.");


                } else if (e.getResult().getReason() == ResultReason.NoMatch) {
                    System.out.println("666666NOMATCH: Speech could not be recognized.");
                }
            });

            recognizer.synthesizing.addEventListener((s, e) -> {
                System.out.println("666666Synthesis result received. Size of audio data: " + e.getResult().getAudio().length);

                // A zero-length chunk carries no audio. It marks the end of an utterance's
                // synthesized speech.
                byte[] audio = e.getResult().getAudio();
                int sizeOfAudio = audio.length;
                System.out.println("666666Audio synthesized: " + sizeOfAudio + " byte(s)" + (sizeOfAudio == 0 ? "(COMPLETE)" : ""));

                // The empty closing chunk writes nothing. It only changes the flag below.
                if (sizeOfAudio > 0) {
                    try {
                        // Every chunk targets the same fixed file name: the first chunk of an
                        // utterance starts the file again, and later ones are appended to it.
                        File file = new File(Environment.getExternalStorageDirectory().toString(), "translation666.wav");

                        // The file is created when missing, then the audio is written
                        if (!file.exists()) {
                            file.createNewFile();
                        }
                        {
                            Log.i("666666getAbsolu11", "translateSpeech111: " + file.getAbsolutePath());
                            // The append flag is the inverse of translationAudioStarts. For chunks
                            // of 3200, 3200 and 0 bytes: the first is written with append false,
                            // so the file holds 3200 bytes. The second appends, giving 6400. The
                            // empty chunk then sets the flag, so the next utterance's first chunk
                            // truncates the file.
                            FileOutputStream out = new FileOutputStream(file.getAbsolutePath(), !translationAudioStarts);
                            out.write(audio);
                            out.close();
                            Log.i("666666getAbsolut22", "translateSpeech111: " + file.getAbsolutePath() + "不存在啊");

                        }
                    } catch (IOException el) {
                        el.printStackTrace();
                    }
                }
                // Also runs when the write above failed, so a failed first chunk still leaves
                // later chunks of that utterance appending.
                translationAudioStarts = sizeOfAudio == 0;
            });

            recognizer.canceled.addEventListener((s, e) -> {
                System.out.println("666666CANCELED: Reason=" + e.getReason());

                // Only an Error cancellation carries an error code and details worth printing.
                // Other reasons print just the reason.
                if (e.getReason() == CancellationReason.Error) {
                    System.out.println("666666CANCELED: ErrorCode=" + e.getErrorCode());
                    System.out.println("666666CANCELED: ErrorDetails=" + e.getErrorDetails());
                    System.out.println("666666CANCELED: Did you update the subscription info?");

                }
            });

            recognizer.sessionStarted.addEventListener((s, e) -> {
                System.out.println("666666\nSession started event.");
            });

            recognizer.sessionStopped.addEventListener((s, e) -> {
                System.out.println("666666\nSession stopped event.");
            });

            System.out.println("666666Say something...");
            // Blocks the calling thread until recognition has started. The recognizer then keeps
            // listening in the background after this method returns.
            recognizer.startContinuousRecognitionAsync().get();
        }
    }

    /***
     * 文字转语音
     */
  public void synthesizeToFile(String text) {
    getFilesDir();

      // Each call starts one thread. SpeakText blocks that thread until the whole text is
      // synthesized into the WAV file. The synthesizer is closed before the audio and speech
      // configs it was built from.
      new Thread(new Runnable() {
          @Override
          public void run() {

              // A fixed name in the external cache directory, so each call overwrites the previous
              // result, and concurrent calls target the same file.
              File file = new File(getExternalCacheDir(), "abcdefg.wav");
              Log.i("222222111111111", "run: " + file.getAbsolutePath());
              Log.i("2222222", "run: " + file.getPath());

              final SpeechConfig config = SpeechConfig.fromSubscription("YOUR_SPEECH_SUBSCRIPTION_KEY", "eastus");
                AudioConfig audioConfig = AudioConfig.fromWavFileOutput("" + file.getPath());
                // Selects a Chinese voice, which matches the Chinese texts passed in by the button
                // handlers.
                config.setSpeechSynthesisLanguage("zh-CN");
              SpeechSynthesizer synth = new SpeechSynthesizer(config, audioConfig);
              synth.SpeakText(text);
              synth.close();
              audioConfig.close();
              config.close();
            }
        }

        ).

      start();

  }

    /***
     * 这个是录音转文字
     */
    public void startDictation() {
        // Recording starts before the recognizer is built, so the AMR capture and the recognizer
        // both draw on the microphone at the same time.
        startRecord();
        stopTranslationWithFileSemaphore = new Semaphore(0);
        final SpeechConfig config = SpeechConfig.fromSubscription("YOUR_SPEECH_SUBSCRIPTION_KEY", "eastus");
        config.enableDictation();
        String lang = "zh-CN";
        config.setSpeechRecognitionLanguage(lang);
        // Audio comes from the default microphone, not from a file or stream.
        AudioConfig audioConfig = AudioConfig.fromDefaultMicrophoneInput();
        // A recognizer from an earlier start is released (and so stopped) before it is replaced.
        if (speechRecognizer != null) {
            speechRecognizer.close();
        }
       speechRecognizer = new SpeechRecognizer(config, audioConfig);
        {
            // Subscribes to events.
            speechRecognizer.recognizing.addEventListener((s, e) -> {
                System.out.println("7777777RECOGNIZING: Text=" + e.getResult().getText());
            });

            speechRecognizer.recognized.addEventListener((s, e) -> {
                if (e.getResult().getReason() == ResultReason.RecognizedSpeech) {
                    System.out.println("7777777RECOGNIZED: Text=" + e.getResult().getText());
                } else if (e.getResult().getReason() == ResultReason.NoMatch) {
                    System.out.println("7777777NOMATCH: Speech could not be recognized.");
                }
            });

            speechRecognizer.canceled.addEventListener((s, e) -> {

                System.out.println("7777777CANCELED: Reason=" + e.getReason());

                if (e.getReason() == CancellationReason.Error) {
                    System.out.println("7777777CANCELED: ErrorCode=" + e.getErrorCode());
                    System.out.println("7777777CANCELED: ErrorDetails=" + e.getErrorDetails());
                    System.out.println("7777777CANCELED: Did you update the subscription info?");
                }

                // Released on any cancellation, error or not, so a cancel counts the same as a
                // session stop.
                stopTranslationWithFileSemaphore.release();
            });

            speechRecognizer.sessionStopped.addEventListener((s, e) -> {
                System.out.println("\n    7777777Session stopped event.");
                stopTranslationWithFileSemaphore.release();
            });

            // Starts continuous recognition. Uses stopContinuousRecognitionAsync() to stop recognition.
            try {
                // get() blocks the calling thread, the click's own thread, until recognition has
                // started. Interruption and failure are only printed.
                speechRecognizer.startContinuousRecognitionAsync().get();
            } catch (ExecutionException e) {
                e.printStackTrace();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

    }

/**
 * Stops the recognizer first, then the recorder. Both exceptions are caught and printed, so
 * stopRecord runs even when stopping recognition fails or is interrupted.
 */
public void stopDictation() {
    try {
        try {
            // Nothing to stop when the start button was never pressed.
            if (speechRecognizer != null) {
                speechRecognizer.stopContinuousRecognitionAsync().get();
            }
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
    } catch (InterruptedException e) {
        e.printStackTrace();
    }
       stopRecord();
}
    /**
     * 停止录音
     */
    private void stopRecord() {
        // stop() throws a RuntimeException when the recorder never reached the recording state or
        // captured nothing. That recorder is still released below.
        if (mr != null) {
            try {
                mr.stop();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
            mr.release();
            // Setting mr to null is what lets startRecord, which acts only when mr is null, build
            // a fresh recorder next time.
            mr = null;
        }
    }
    MediaPlayer mMediaPlayer;

    /**
     * prepareAsync prepares the player in the background. onPrepared starts playback, and the
     * completion listener shows a toast and releases the player. If setDataSource throws, the
     * error is printed and prepareAsync never runs, so nothing plays.
     */
    public void playMethod(String fileName){
        MediaPlayer mediaPlayer =new MediaPlayer() ;
        try {
            mediaPlayer.setDataSource(""+fileName);
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // 释放资源
                    Toast.makeText(SpeechActivity.this, "播放完成", Toast.LENGTH_SHORT).show();

                    mp.release();
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mediaPlayer.start();
            }
        });



    }
    /**
     * Null whenever no capture is running. startRecord sets it, and stopRecord or a failed prepare
     * clears it.
     */
    public MediaRecorder mr;
    public String current_name = "";
    /**
     * startRecord replaces this with sounds/666_sound.amr under external storage before recording.
     */
    public File soundFile = new File("11_sound.amr");
    /**
     * Does nothing while a recorder exists, so pressing start twice keeps the first recording
     * running. Otherwise it makes sure the sounds directory and the target file exist, then
     * configures and starts a new recorder.
     */
    private void startRecord() {
        if (mr == null) {
            File sdFile= new File(Environment.getExternalStorageDirectory(), "sounds");
                   if (!sdFile.exists()) {
                try {
                    sdFile.mkdirs();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


            current_name = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(System.currentTimeMillis())) +"_sound";
            // A fixed name, so each recording overwrites the previous one.
            soundFile = new File(sdFile, "666_sound.amr");
            if (!soundFile.exists()) {
                try {
                    soundFile.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (mr != null) {
                mr.stop();
                mr.release();
                mr = null;
            }

            mr = new MediaRecorder();
            mr.setOutputFile(soundFile.getAbsolutePath());
            mr.setAudioSource(MediaRecorder.AudioSource.MIC);
            // The AMR wideband container and encoder match the .amr extension of soundFile.
            mr.setOutputFormat(MediaRecorder.OutputFormat.AMR_WB);
            mr.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_WB);
            try {
                mr.prepare();
                mr.start();
            } catch (IOException e) {
                e.printStackTrace();
                // A recorder that could not be prepared is dropped, so the next start tries again.
                mr.release();
                mr = null;
            }
        }
    }

    public void getHttp() {
        // A one-element array lets the worker thread's Runnable store the response, since captured
        // locals must be effectively final.
        final String[] responseBody = new String[1];
        try {
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // requestTranslation performs blocking network I/O, which Android does not allow on the
                        // main thread.
                        responseBody[0] = requestTranslation();
                    } catch (IOException e) {
                        e.printStackTrace();
                        // Returning here keeps prettify from running on a null body after a failed
                        // request.
                        return;
                    }
                    System.out.println(prettify(responseBody[0]));
                    Log.i("prettify(post)", "getHttp: ======" + prettify(responseBody[0]));
                }
            });
            thread.start();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Posts a fixed one-item JSON array with a Text field. The URL is passed through
     * BaseHttp.redirect before use. execute() blocks until the response arrives, and the body is
     * returned whatever the HTTP status, so an error response body comes back as text too.
     */
    public String requestTranslation() throws IOException {
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), "[{\"Text\": \"Hello World!\"}]");
        Request request =
                new Request.Builder().url(BaseHttp.redirect(url)).post(body).addHeader("Ocp-Apim-Subscription-Key", subscriptionKey).addHeader("Content-type", "application/json").build();
        Response response = client.newCall(request).execute();
        // string() reads the entire response body into memory before returning.
        return response.body().string();

    }


    /**
     * Parses the text into a JSON tree and serializes it again with indentation. Malformed input
     * makes the parse throw instead of returning anything.
     */
    public static String prettify(String json_text) {
        JsonParser parser = new JsonParser();
        JsonElement json = parser.parse(json_text);
        Gson gson = new GsonBuilder().setPrettyPrinting().create();
        return gson.toJson(json);
    }

    /**
     * Synthesizes a fixed text to a file on external storage and plays it.
     */
    public void synthesizeAndPlay() {
        new Thread(new Runnable() {
            @Override
            public void run() {
        // The timestamp prefix gives each call its own file, so earlier results are kept.
        String dateTimeStr = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
        File file = new File(Environment.getExternalStorageDirectory().toString(), dateTimeStr + "test11_sound.mp3");

        final SpeechConfig config = SpeechConfig.fromSubscription("YOUR_SPEECH_SUBSCRIPTION_KEY", "eastus");
        // With a null audio config the synthesizer plays nothing itself. The audio stays in the
        // result, which AudioDataStream reads.
        final SpeechSynthesizer synth = new SpeechSynthesizer(config, null);

        // SpeakText blocks until the whole text is synthesized, so the stream holds the complete
        // audio before it is saved.
        final AudioDataStream audioStream = AudioDataStream.fromResult(synth.SpeakText("123456789"));
        audioStream.saveToWavFile("" + file);
                // Called only after saveToWavFile has returned, so the player opens a complete
                // file, still from this background thread.
                playMethod("" + file.getAbsolutePath());

                Log.i("11111111", "makenew:===== " + file.getAbsolutePath());

            }

        }).start();
    }

}
