// Stand-in for the voice-service UPL decorator (amazon.speech.simclient.metrics.upl): writes a request's
// start time and program into an intent, so a UPLRecorder made from that intent measures from it.
package amazon.speech.simclient.metrics.upl;

import amazon.speech.simclient.metrics.upl.data.DirectiveData;
import amazon.speech.simclient.metrics.upl.data.InteractionRequestData;
import amazon.speech.simclient.metrics.upl.data.RequestData;
import amazon.speech.simclient.metrics.upl.data.SpeechRequestData;

import android.content.Intent;

public final class UPLDecorator {
    private UPLDecorator() {
    }

    public static void decorateUplToIntent(String producerName, RequestData requestData, DirectiveData directiveData,
            Intent intent) {
        long start = 0;
        if (requestData instanceof SpeechRequestData) {
            start = ((SpeechRequestData) requestData).getWakewordTimestamp();
        } else if (requestData instanceof InteractionRequestData) {
            start = ((InteractionRequestData) requestData).getInitiationTimestamp();
        }
        intent.putExtra(UPLRecorder.EXTRA_REQUEST_START, start);
        intent.putExtra(UPLRecorder.EXTRA_PROGRAM_NAME, producerName);
        intent.putExtra("upl_event_id", requestData.getEventId());
        if (directiveData != null) {
            intent.putExtra("upl_directive", directiveData.getNamespace() + "." + directiveData.getName());
            intent.putExtra("upl_channel", directiveData.getChannel());
        }
    }
}
