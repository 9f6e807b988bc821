/*
 * Routes several kinds of callback through one class: the int type fixed at construction picks
 * which branch runs in each interface method. The apply branches turn one value into another: a
 * button or payload into bytes, a wrapper into the value it holds, a list into a source, an error
 * into an empty result, and an in-app message into something displayable or a placeholder. The
 * test branches either negate a boolean or check that a click event has an id and a URL. The run
 * branches only log which store write succeeded.
 */
package inappmessaging;

import android.text.TextUtils;

import widget.IconButton;

import config.ConfigPayload;

import com.google.firebase.messaging.j_2;
import com.google.firebase.messaging.n_2;

import tasks.ConfigFetchTask;
import tasks.Continuation;
import tasks.SuccessContinuation;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.List;

import messages.DisplayableMessage;

import app.database.CoroutineLaunchers;

import app.listener.ClickEvent;

import sources.ListSource;

import measurement.ClassUtils;

import payload.Payload;

import functions.Filter;
import functions.Mapper;
import functions.Transformer;

import inapp.InAppMessage;

import handlers.AddWorkClickListener;
import handlers.ResultSource;

import callbacks.AddCustomClickListener;

import results.EmptyResult;

import values.ValueSource;

import listeners.AddHomeClickListener;

public final class CallbackDispatcher implements AddCustomClickListener, Mapper, Transformer, Filter, SuccessContinuation, Continuation {
   // Selects which of the callback behaviours below this instance performs.
   public final int type;

   public CallbackDispatcher(int type) {
      this.type = type;
   }

   @Override
   public final Object then(ConfigFetchTask task) {
      // The task is not read: type 25 yields 403 and every other type yields -1.
      switch(this.type) {
      case 25: {
         Object current = j_2.c;
         return 403;
      }
      default: {
         Object current = j_2.c;
         return -1;
      }
      }
   }

   @Override
   public final ConfigFetchTask then(Object value) {
      ConfigPayload payload = (ConfigPayload)value;
      // The payload does not affect the result, which is a task built from a null value.
      return CoroutineLaunchers.forResult((Void)null);
   }

   @Override
   public final Object apply(Object input) {
      switch(this.type) {
      case 11:
         IconButton button = (IconButton)input;
         // The button is serialized to a string, then turned into its UTF-8 bytes.
         return ButtonSerializer.INSTANCE.encode(button).getBytes(Charset.forName("UTF-8"));
      case 14:
         return ((AddWorkClickListener)input).getEntries();
      case 15:
         List list = (List)input;
         // A null list fails at once with this message, so no source is built around null.
         if (list == null) {
            throw new NullPointerException("source is null");
         }

         return new ListSource(list, 1);
      case 16:
         return ((ResultSource)input).getResults();
      case 17:
         InAppMessage message = (InAppMessage)input;
         DisplayableMessage displayable;
         // Only these message types can be shown; anything else is dropped.
         switch(message.getContent().getMessageType()) {
         case BANNER:
         case IMAGE_ONLY:
         case MODAL:
         case CARD:
            displayable = DisplayableMessage.of(message);
            break;
         default:
            ClassUtils.log("Filtering non-displayable message");
            // A display type outside these four yields the shared placeholder instead of null, so
            // callers always receive a value.
            displayable = AddHomeClickListener.INSTANCE;
            break;
         }

         return displayable;
      case 21:
         Throwable error = (Throwable)input;
         // Every error maps to the same shared empty result, whatever its kind.
         return EmptyResult.INSTANCE;
      case 24:
         return (byte[])input;
      case 27:
         Payload payload = (Payload)input;
         ByteArrayOutputStream stream = new ByteArrayOutputStream();
         try {
            // Writes the payload's encoded form into the in-memory stream.
            n_2.a.encode(stream, payload);
         } catch (IOException e) {
            // Writing to an in-memory stream does not fail; whatever was written is returned.
         }

         return stream.toByteArray();
      default:
         // Types with no case of their own, including 12 and 13, read the input as a value source
         // and unwrap it.
         return ((ValueSource)input).getValue();
      }
   }

   @Override
   public final boolean test(Object value) {
      boolean valid = true;
      switch(this.type) {
      case 19:
         // Passes only false values, so true is filtered out, the same as the default branch.
         return !(Boolean)value;
      case 22:
         ClickEvent event = (ClickEvent)value;
         // TextUtils.isEmpty counts null as empty, so a missing id or URL also makes the event
         // fail.
         if (TextUtils.isEmpty(event.id) || TextUtils.isEmpty(event.action.url)) {
            valid = false;
         }

         return valid;
      default:
         return !(Boolean)value;
      }
   }

   @Override
   public final void run() {
      int type = this.type;
      // Type 12 logs the impression store message, type 13 the rate limiter one, and every other
      // type logs the cache message.
      if (type != 12) {
         if (type != 13) {
            ClassUtils.log("Wrote to cache");
         } else {
            ClassUtils.log("Rate limiter client write success");
         }
      } else {
         ClassUtils.log("Impression store write success");
      }

   }
}
