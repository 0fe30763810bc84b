/*
 * Lists DocumentFull records in a RecyclerView with one item_doc row each, showing the form type
 * name, creation time, API id, a send-state icon and a status text. Binding looks up the form name
 * in the local database and starts a GetDocumentStateTask for the status view. A tap stores the
 * tapped document in mDocSelected, then passes it with the view to mCallBack. mCallBack must be
 * assigned before any row is tapped.
 */
package com.dravavel.controlvehicular.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dravavel.controlvehicular.LTApplication;
import com.dravavel.controlvehicular.R;
import com.dravavel.controlvehicular.managers.db.DataBaseHelper;
import com.dravavel.controlvehicular.model.DocumentFull;
import com.dravavel.controlvehicular.model.Formularios;
import com.dravavel.controlvehicular.tasks.GetDocumentStateTask;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MyDocumentsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	private Context mContext;
	/**
	 * The caller's list itself, not a copy; getItemCount and getItem read it directly, so changes
	 * to it show only after the adapter is notified.
	 */
	private List<DocumentFull> mDocList;
	public IDocCallBack mCallBack;
	private DocumentFull mDocSelected;
	/**
	 * sdfIn reads the start of a document id as day, month, two-digit year, hour, minute and
	 * second, and sdfOut writes the same instant with slashes and colons.
	 */
	private SimpleDateFormat sdfIn = new SimpleDateFormat("ddMMyyHHmmss");
	private SimpleDateFormat sdfOut = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");

	public interface IDocCallBack {
		void callbackCall(DocumentFull docSelected, View v);
	}

	public class DocViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

		TextView tvId;
		TextView tvName;
		TextView tvFechaHora;
		TextView tvEstado;
		ImageView ivIconState;

		DocViewHolder(View itemView) {
			super(itemView);

			tvId = (TextView) itemView.findViewById(R.id.tvId);
			tvName = (TextView) itemView.findViewById(R.id.tvName);
			tvFechaHora = (TextView) itemView.findViewById(R.id.tvFechaHora);
			tvEstado = (TextView) itemView.findViewById(R.id.tvEstado);
			ivIconState = (ImageView) itemView.findViewById(R.id.ivIconState);
			itemView.setOnClickListener(this);

		}

		@Override
		public void onClick(View view) {
			// The position as currently laid out picks the document shown under the tap, and it is
			// stored before onEvent reads it.
			int layoutPosition = getLayoutPosition();
			mDocSelected = getItem(layoutPosition);
			onEvent(view);
		}
	}


	public MyDocumentsAdapter(List<DocumentFull> docs, Context context) {
		this.mDocList = docs;
		this.mContext = context;
	}


	void onEvent(View view) {
		// The constructor does not set mCallBack, so a tap made while it is still null throws
		// here.
		mCallBack.callbackCall(mDocSelected, view);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View itemLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_doc, parent, false);
		return new DocViewHolder(itemLayoutView);
	}

	private void getDocumentState(DocumentFull doc, TextView textView) {
		// This method does not write tvEstado itself; the view is handed to the task together with
		// the document.
		new GetDocumentStateTask(textView).execute(doc);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

		DocumentFull doc = mDocList.get(position);

		DocViewHolder holder = (DocViewHolder) viewHolder;

		// Nothing is bound when the document or its id is null.
		if (doc != null && holder != null && doc.id != null) {

			// Set Name of Document
			if (doc.idFormulario != null && doc.idFormulario.compareTo("null") != 0) {
				// Both a null reference and the literal string null are skipped above. Otherwise
				// idFormulario is parsed as an integer and looked up through a new DataBaseHelper
				// on each bind, and the name is shown in upper case.
				DataBaseHelper db = new DataBaseHelper(LTApplication.mContext);
				Formularios documentType = db.getDocumentTypeById(Integer.valueOf(doc.idFormulario));
				if (documentType != null && documentType.getNombre() != null) {
					holder.tvName.setText(documentType.getNombre().toUpperCase());
				}
			}

			// Set Creation datetime
			if (doc.id != null) {
				// Only the part before the first dot is parsed, so for twelve digits in
				// ddMMyyHHmmss order plus a dotted suffix, the suffix is dropped and the digits
				// become dd/MM/yyyy HH:mm:ss. If parsing throws, the raw prefix is shown instead.
				String docId = doc.id.split("\\.")[0];
				String docDateCreation = docId;

				try {
					Date d = sdfIn.parse(docId);
					docDateCreation = sdfOut.format(d);
				} catch (Exception ignored) {
				}
				holder.tvFechaHora.setText(docDateCreation);
				// The number shown is apiId, not the local id used for the date.
				holder.tvId.setText("#" + doc.apiId);
			}

			// Set Emit state icon (check or cross)
			if (doc.estadoEnvio != null) {
				// Only completed and pending change the icon; any other state leaves the image as
				// it was.
				if (doc.estadoEnvio.compareTo("completed") == 0) {
					holder.ivIconState.setImageResource(R.drawable.ic_check_green);
				}

				if (doc.estadoEnvio.compareTo("pending") == 0) {
					holder.ivIconState.setImageResource(R.drawable.ic_cancel_red);
				}
			}

			getDocumentState(doc, holder.tvEstado);
		}
	}

	@Override
	public void onAttachedToRecyclerView(RecyclerView recyclerView) {
		super.onAttachedToRecyclerView(recyclerView);
	}

	@Override
	public int getItemCount() {
		return this.mDocList.size();
	}

	public DocumentFull getItem(int position) {
		return mDocList.get(position);
	}


}
