/*
 * Sends completed form documents to the server and keeps the local database in step with the
 * outcome. storeInLocalDB saves one document locally. sendDocument posts one document
 * synchronously and turns the outcome into a numeric code. sendPendingDocuments goes through the
 * pending rows in the local database, posts them one by one and counts the successes. Each outcome
 * is logged both to Firebase Analytics and to the LoggerWriter log; a server code of 403, or a
 * Retrofit error whose message contains "304", is treated as a form-version conflict.
 */
package com.dravavel.controlvehicular.managers.connections;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.dravavel.controlvehicular.LTApplication;
import com.dravavel.controlvehicular.R;
import com.dravavel.controlvehicular.managers.db.DataBaseHelper;
import com.dravavel.controlvehicular.model.DocumentFull;
import com.dravavel.controlvehicular.model.rest.PersistenceResponse;
import com.dravavel.controlvehicular.tasks.GetDocumentsTypeTask;
import com.dravavel.controlvehicular.utils.DeviceUtils;
import com.dravavel.controlvehicular.utils.LoggerWriter;
import com.dravavel.controlvehicular.utils.NotificationsUtils;
import com.dravavel.controlvehicular.utils.Utils;

import java.util.List;

import retrofit.RetrofitError;

public class DocumentSendProcess {

	/* vehicle parameters */
	public static String ID_VEHICULO = "idVehiculo";
	public static String ID_TRANSPORTISTA = "idTransportista";

	/* employees parameters */
	public static String ID_EMPLEADOS = "idTransportista";
	public static String ID_BASE = "idBase";
	public static String ID_DISTRITO = "idDistrito";

	/**
	 * Inserts only the first element of docList into the local database, then logs the event.
	 * Returns 1 on success, and -1 when docList is null or the insert throws; the exception is
	 * logged, not rethrown.
	 */
	public long storeInLocalDB(Context context, DocumentFull[] docList) {
		DataBaseHelper dataBaseHelper = new DataBaseHelper(
				LTApplication.mContext);
		FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics
				.getInstance(context);

		if (docList != null) {
			try {
				dataBaseHelper.insertDocumentFull(docList[0]);
				Bundle bundle = new Bundle();
				bundle.putString("Doc", docList[0].id);
				bundle.putString("ConnectionType",
						Utils.getNetworkClass(context));
				mFirebaseAnalytics.logEvent("STORED_IN_LOCAL_DB", bundle);
				LoggerWriter.WriteLog("STORED_IN_LOCAL_DB: Doc "
						+ docList[0].id + " // ConnectionType "
						+ Utils.getNetworkClass(context) + " // Version: "
						+ DeviceUtils.getAppVersionName(context));

				return 1;
			} catch (Exception e) {
				LoggerWriter.WriteLog("DB_ERROR_STORING_DOC: Doc "
						+ docList[0].id + " // ConnectionType "
						+ Utils.getNetworkClass(context)
						+ DeviceUtils.getAppVersionName(context));
			}
		}
		return -1;
	}

	/**
	 * Posts the single document in docList[0] on the calling thread and returns a code: 0 when it
	 * was sent and marked in the local DB, 2 when there is no connectivity, 304 for a form-version
	 * conflict handled by onError304, and -1 for any other server error, timeout or exception.
	 */
	public long sendDocument(Context context, DocumentFull[] docList) {
		DataBaseHelper dataBaseHelper = new DataBaseHelper(LTApplication.mContext);
		FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);

		// The bundle is filled before the connectivity check, so the no-connection event below
		// also carries the document id and network class.
		Bundle bundle = new Bundle();
		bundle.putString("Doc", docList[0].id);
		bundle.putString("ConnectionType", Utils.getNetworkClass(context));

		if (docList != null) {
			try {
				// Both Utils checks must pass; if either fails, the method logs
				// ERROR_SENDING_NO_CON and returns 2 without touching the local database.
				if (Utils.isOnline(context) && Utils.isInternetWorking()) {
					// A null first element skips the request and falls through to return -1.
					if (docList[0] != null) {

						Log.e("ERROR", "Json: " + new Gson().toJson(docList));

						/**
						 * Se envía el documento con una llamada sincrónica ()
						 */
                        PersistenceResponse dataOutput = LTApplication.restClient.formulariosService.sendNewDocumentV2(docList);

                        // Only an explicit non-200 code counts as a failure here; a missing
                        // response object or a 200 goes to the success branch. Example: code 403
                        // goes to onError304 and yields 304, while code 500 logs ERROR_SENDING_DOC
                        // and falls out to return -1.
                        if (dataOutput != null && dataOutput.getResponse() != null && dataOutput.getResponse().getCodigo() != 200) {
                            if (dataOutput.getResponse().getCodigo() == 403) {
                                // Problemas de sincronizacion de la version de los formularios
                                return onError304(mFirebaseAnalytics, bundle,
                                        context, docList, new Exception(dataOutput.getResponse().getMensaje() ), dataBaseHelper);
                            }
                            mFirebaseAnalytics.logEvent("ERROR_SENDING_DOC", bundle);
                            LoggerWriter.WriteLog("ERROR_SENDING_DOC: Doc "
                                    + docList[0].id
                                    + " // ConnectionType "
                                    + Utils.getNetworkClass(context)
                                    + " // Version: "
                                    + DeviceUtils.getAppVersionName(context));

                        } else {
                            // Update the doc local DB state, before receivers of "SendDocumentTask"
                            // reload their counts from it.
                            dataBaseHelper.updateDocumentState(
                                    docList[0].id, String.valueOf(dataOutput.getId()));

                            // Receivers listen for the action string SendDocumentTask; the extra's
                            // key and value are both the string "2".
                            Intent intent = new Intent("SendDocumentTask");

                            //put extras into the intent for access in the receiver
                            intent.putExtra("2", "2");

                            //send broadcast
                            LTApplication.getInstance().sendBroadcast(intent);

                            // The two success events use a fresh bundle with only the document id,
                            // without ConnectionType.
                            bundle = new Bundle();
                            bundle.putString("Doc", docList[0].id);
                            mFirebaseAnalytics.logEvent("SUCCESS_SENDING_TO_SERVER", bundle);
                            LoggerWriter.WriteLog("SUCCESS_SENDING_TO_SERVER: Doc "
                                    + docList[0].id
                                    + " // ConnectionType "
                                    + Utils.getNetworkClass(context)
                                    + " // Version: "
                                    + DeviceUtils.getAppVersionName(context));

                            mFirebaseAnalytics.logEvent("SUCCESS_SENDING_UPDATE_DB", bundle);
                            LoggerWriter.WriteLog("SUCCESS_SENDING_UPDATE_DB: Doc "
                                    + docList[0].id
                                    + " // ConnectionType "
                                    + Utils.getNetworkClass(context)
                                    + " // Version: "
                                    + DeviceUtils.getAppVersionName(context));

                            return 0;
                        }
					}
				} else {
					//no hay internet

					Log.i("SendDocument", "Envio fallido no hay conexión");

					mFirebaseAnalytics.logEvent("ERROR_SENDING_NO_CON", bundle);
					LoggerWriter.WriteLog("ERROR_SENDING_NO_CON: Doc "
							+ docList[0].id + " // ConnectionType "
							+ Utils.getNetworkClass(context) + " // Version: "
							+ DeviceUtils.getAppVersionName(context));

					return 2;

				}
			} catch (RetrofitError e) {
				// A RetrofitError with no message is not logged, and the method returns -1.
				if (e.getMessage() != null) {
					Bundle errorBundle = new Bundle();
					errorBundle.putString("error", e.getMessage());
					// The timeout test is an exact match, while the 304 test is a substring match,
					// so any message containing those three digits counts as a version conflict.
					if (e.getMessage().equals("timeout")) {
						mFirebaseAnalytics.logEvent("ERROR_SENDING_SERVER_TIMEOUT",
								errorBundle);
						LoggerWriter.WriteLog("ERROR_SENDING_SERVER_TIMEOUT: Doc "
								+ docList[0].id
								+ " // ConnectionType "
								+ Utils.getNetworkClass(context)
								+ " // Version: "
								+ DeviceUtils.getAppVersionName(context));

					} else if (e.getMessage().contains("304")) {

						// Here the analytics event carries the error bundle, which holds only the
						// message, not the document bundle.
						return onError304(mFirebaseAnalytics, errorBundle,
								context, docList, e, dataBaseHelper);

					} else {
						mFirebaseAnalytics.logEvent("ERROR_SENDING_SERVER_ERROR",
								errorBundle);
						LoggerWriter.WriteLog("ERROR_SENDING_SERVER_ERROR: Doc "
								+ docList[0].id
								+ " // ConnectionType "
								+ Utils.getNetworkClass(context)
								+ " // Version: "
								+ DeviceUtils.getAppVersionName(context));

					}
				}
			} catch (Exception e) {
				// Any other exception, including one from the database update or broadcast, is
				// logged and leads to return -1.
				LoggerWriter.WriteLog("ERROR_SENDING_SERVER_ERROR: Doc "
						+ docList[0].id + " // ConnectionType "
						+ Utils.getNetworkClass(context)
						+ DeviceUtils.getAppVersionName(context));
			}
		}
		return -1;
	}

	/**
	 * Handles a form-version conflict: logs it, calls cleanUnsentDocs on the local database,
	 * starts GetDocumentsTypeTask to reload form definitions, and shows a notification asking the
	 * user to fill the document in again. Always returns 304.
	 */
	private long onError304(FirebaseAnalytics mFirebaseAnalytics,
                            Bundle bundle, Context context, DocumentFull[] docList,
                            Exception e, DataBaseHelper dataBaseHelper) {
		// Problemas de sincronizacion de la version de los formularios
		mFirebaseAnalytics.logEvent("ERROR_SENDING_SERVER_304", bundle);
		LoggerWriter.WriteLog("ERROR_SENDING_SERVER_304: Doc " + docList[0].id
				+ " // ConnectionType " + Utils.getNetworkClass(context)
				+ " // Version: " + DeviceUtils.getAppVersionName(context));
		// eliminarlo de la base local
		dataBaseHelper.cleanUnsentDocs();

		// obtener los formularios actualizados
		GetDocumentsTypeTask documentsTypeTask = new GetDocumentsTypeTask(null);
		documentsTypeTask.execute();

		// notificar al usuario sobre el inconveniente para que vuelva a
		// cargarlo.
		NotificationsUtils
				.showSmallNotification(
						"documento cargado con version desactualizada. Por favor volver a cargarlo.",
						R.drawable.ic_cancel_red);

		return 304;
	}

	/**
	 * Sends the pending documents one at a time and returns a summary string: "good-total", such
	 * as "2-3" when 2 of 3 were accepted, "304" on a version conflict, "-1" on a timeout, or null
	 * when offline. Unlike sendDocument, it does not call onError304, so no cleanup, refetch or
	 * notification happens here.
	 */
	public String sendPendingDocuments(Context context) {
		DataBaseHelper dataBaseHelper = new DataBaseHelper(
				LTApplication.mContext);
		FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics
				.getInstance(LTApplication.mContext);

		String returnValue = null;
		DocumentFull[] docList = null;

		try {
			Bundle bundle = new Bundle();
			bundle.putString("Device", "Called from service");
			bundle.putString("ConnectionType", Utils.getNetworkClass(context));
			firebaseAnalytics.logEvent("STARTED_SERVICE",
					bundle);
			LoggerWriter.WriteLog("STARTED_SERVICE: "
					+ "// ConnectionType "
					+ Utils.getNetworkClass(context)
					+ " // Version: "
					+ DeviceUtils.getAppVersionName(context));

			// Counts documents the server accepted; only the success branch increments it.
			int good = 0;

			/*
			 * verify if the connection is aviable
			 */
			if (Utils.isOnline(context) && Utils.isInternetWorking()) {
				/*
				 * Get all the documents in local storage and send the
				 * unsended ones
				 */

				List<DocumentFull> docs = dataBaseHelper
						.getAllPendingFullDocuments();

				// Set before the loop. If a non-timeout, non-304 RetrofitError or another
				// exception leaves the loop, this "0-N" value is what gets returned, because the
				// update after the loop is skipped.
				returnValue = good + "-" + docs.size();
				if (docs != null && docs.size() > 0) {
					// One single-element array is reused for every document, since
					// sendNewDocumentV2 takes an array; each pass overwrites slot 0.
					docList = new DocumentFull[1];
					for (int i = 0; i < docs.size(); i++) {
						docList[0] = docs.get(i);

						firebaseAnalytics.logEvent("SENDING_TO_SERVER_SC",
								bundle);
						LoggerWriter
								.WriteLog("SENDING_TO_SERVER_SC: Doc "
										+ docList[0].id
										+ " // ConnectionType "
										+ Utils.getNetworkClass(context)
										+ " // Version: "
										+ DeviceUtils
												.getAppVersionName(context));

						/**
						 * Se envía el documento con una llamada sincrónica ()
						 */

                        PersistenceResponse dataOutput = LTApplication.restClient.formulariosService.sendNewDocumentV2(docList);
						// Same test as in sendDocument. A non-200 code fails this document, but
						// the loop goes on to the next one; only 403 stops the whole batch.
						if (dataOutput != null && dataOutput.getResponse() != null && dataOutput.getResponse().getCodigo() != 200) {
							if (dataOutput.getResponse().getCodigo() == 403) {
								// Documents after this one stay pending, and the success count is
								// not reported.
								return "304";
							}
							Log.i("SendDocument",
									"Envio fallido o no recibido");
							firebaseAnalytics.logEvent("ERROR_STORING_SC",
									bundle);
							LoggerWriter
									.WriteLog("ERROR_STORING_SC: Doc "
											+ docList[0].id
											+ " // ConnectionType "
											+ Utils.getNetworkClass(context)
											+ " // Version: "
											+ DeviceUtils
													.getAppVersionName(context));
						}else{
							// Update the db local state document
							dataBaseHelper.updateDocumentState(
									docList[0].id, String.valueOf(dataOutput.getId()));

							firebaseAnalytics.logEvent("UPDATED_IN_LOCAL_DB_FA",
									bundle);
							LoggerWriter
									.WriteLog("UPDATED_IN_LOCAL_DB_SC: Doc "
											+ docList[0].id
											+ " // ConnectionType "
											+ Utils.getNetworkClass(context)
											+ " // Version: "
											+ DeviceUtils
													.getAppVersionName(context));

							// The bundle variable is replaced here, so SENDING_TO_SERVER_SC events
							// in later passes carry this document's id and the device id instead
							// of the service fields.
							bundle = new Bundle();
							bundle.putString("Doc", docList[0].id);
							bundle.putString("Device", DeviceUtils.getDeviceUniqueId(
									LTApplication.mContext));
							firebaseAnalytics.logEvent(
									"STORED_IN_SERVER_SC", bundle);
							LoggerWriter
									.WriteLog("STORED_IN_SERVER_SC: Doc "
											+ docList[0].id
											+ " // ConnectionType "
											+ Utils.getNetworkClass(context)
											+ " // Version: "
											+ DeviceUtils
													.getAppVersionName(context));

							good++;
						}
					}
				}
				// Final summary: 3 pending with 2 accepted gives "2-3", and 0 pending gives "0-0".
				returnValue = good + "-" + docs.size();
			}
		} catch (RetrofitError e) {
			if (e.getMessage() != null) {
				Bundle errorBundle = new Bundle();
				errorBundle.putString("error", e.getMessage());
				if (e.getMessage().equals("timeout")) {
					firebaseAnalytics.logEvent("ERROR_SENDING_SC", errorBundle);
					LoggerWriter.WriteLog("ERROR_SENDING_SC timeout: Doc "
							+ docList[0].id + " // ConnectionType "
							+ Utils.getNetworkClass(context) + " // Version: "
							+ DeviceUtils.getAppVersionName(context));
					// A timeout returns "-1" and drops the success count.
					returnValue = "-1";
				} else if (e.getMessage().contains("304")) {
					firebaseAnalytics.logEvent("ERROR_SENDING_SC", errorBundle);
					LoggerWriter.WriteLog("ERROR_SENDING_SC 304: Doc "
							+ docList[0].id + " // ConnectionType "
							+ Utils.getNetworkClass(context) + " // Version: "
							+ DeviceUtils.getAppVersionName(context));
					return "304";

				} else {
					firebaseAnalytics.logEvent("ERROR_SENDING_SC", errorBundle);
					LoggerWriter.WriteLog("ERROR_SENDING_SC: Doc "
							+ docList[0].id + " // ConnectionType "
							+ Utils.getNetworkClass(context) + " // Version: "
							+ DeviceUtils.getAppVersionName(context));
					Log.e("ERROR SENDING SERVICE", e.getMessage());
				}
			}
		} catch (Exception e) {
			LoggerWriter.WriteLog("ERROR_SENDING_DOC: Doc " + docList[0].id
					+ " // ConnectionType " + Utils.getNetworkClass(context)
					+ DeviceUtils.getAppVersionName(context));
		}
		return returnValue;
	}
}
