/*
 * Shows scanned documents as list rows. The constructor sorts the given list with
 * DocumentComparator. Each bind fills a row's texts, shows or hides the expiry date and the
 * comment link, and tints a state bar from the document's state. Tapping a row stores that
 * document in mDocSelected and passes it, with the tapped view, to mCallBack, which the caller
 * must assign before any tap. Tapping the comment area opens the comment in a message dialog,
 * which needs the context to be a MainActivity.
 */
package com.dravavel.controlvehicular.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dravavel.controlvehicular.R;
import com.dravavel.controlvehicular.activities.MainActivity;
import com.dravavel.controlvehicular.helper.DialogHelper;
import com.dravavel.controlvehicular.helper.StringHelper;
import com.dravavel.controlvehicular.model.DocumentByScanner;

import java.util.Collections;
import java.util.List;

public class MyDocumentsByScannerAdapter
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Public and assigned directly by the caller; onEvent uses it without a null check, so a row
     * tap before it is set throws NullPointerException.
     */
    public IDocCallBack mCallBack;
    private final Context mContext;
    private List<DocumentByScanner> mDocList;
    /**
     * Written by a row tap just before onEvent reads it, so it holds the most recently tapped
     * document.
     */
    private DocumentByScanner mDocSelected;

    public MyDocumentsByScannerAdapter(List<DocumentByScanner> list, Context context) {
        mDocList = list;
        mContext = context;

        // The list is kept by reference and sorted in place, so the caller's own list is reordered
        // too, and getItem positions follow the sorted order.
        Collections.sort(mDocList, new DocumentComparator());
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_doc_by_scanner, parent, false);
        return new DocViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final DocumentByScanner item = mDocList.get(position);
        DocViewHolder docHolder = (DocViewHolder) holder;

        if (item != null && docHolder != null) {
            docHolder.tvId.setText("#" + item.getId());
            if (!StringHelper.isEmpty(item.getTipoDocumento())) {
                docHolder.tvName.setText(item.getTipoDocumento().toUpperCase());
            } else {
                docHolder.tvName.setText("");
            }
            docHolder.tvAsunto.setText(item.getAsunto());
            // Dates keep only their first ten characters; a load date shorter than that throws
            // StringIndexOutOfBoundsException, since it is not checked for empty.
            docHolder.tvFechaHora.setText(item.getFechaCarga().substring(0, 10));
            // Visibility is set in both branches because a recycled row may arrive with the line
            // hidden or shown from an earlier document.
            if (StringHelper.isEmpty(item.getFechaVencimiento())) {
                docHolder.tvFechaVencimiento.setVisibility(View.GONE);
            } else {
                docHolder.tvFechaVencimiento.setVisibility(View.VISIBLE);
                docHolder.tvFechaVencimiento.setText(mContext.getString(R.string.expiration_date_title) +
                        item.getFechaVencimiento().substring(0, 10));
            }
            if (!StringHelper.isEmpty(item.getEstado())) {
                docHolder.tvEstado.setText(item.getEstado().toUpperCase());
            } else {
                docHolder.tvEstado.setText("");
            }
            // Both branches set icon, text and listener, so a recycled row never keeps the comment
            // action of the document it showed before.
            if (!StringHelper.isEmpty(item.getComentario())) {
                docHolder.imgSearch.setVisibility(View.VISIBLE);
                docHolder.tvComentarios.setText("COMENTARIOS");
                docHolder.mRelativeComments.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The cast needs the adapter's context to be a MainActivity; any other
                        // context throws ClassCastException on this click.
                        DialogHelper.showSimpleMessage((MainActivity) mContext, item.getComentario());
                    }
                });
            } else {
                docHolder.imgSearch.setVisibility(View.GONE);
                docHolder.tvComentarios.setText("");
                docHolder.mRelativeComments.setOnClickListener(null);
            }

            // Runs even when the state is empty; setBackgroundColorByState returns early only for
            // null, leaving the layout's colour set here.
            docHolder.tvStateBar.setBackgroundColor(mContext.getResources().getColor(R.color.light_gray));
            setBackgroundColorByState(docHolder.tvStateBar, item.getEstado());
        }
    }

    /**
     * Upper-cases the state, maps the name to a number, then maps the number to a colour: VENCIDO
     * and NO APTO share state_bad, EN SEGUIMIENTO gets state_well, ABIERTO and APTO share
     * state_ok. For example "apto" becomes APTO, stateId 4, state_ok.
     */
    private void setBackgroundColorByState(TextView view, String state_doc) {
        // A document without state gets no state color
        if (state_doc == null) {
            return;
        }
        final String state_reference = state_doc.toUpperCase();
        // A state not listed keeps -1, which matches no case below, so the bar keeps the colour
        // set before this call.
        int stateId = -1;

        switch (state_reference) {
            case "VENCIDO":
                stateId = 0;
                break;
            case "EN SEGUIMIENTO":
                stateId = 2;
                break;
            case "ABIERTO":
                stateId = 3;
                break;

            case "NO APTO":
                stateId = 1;
                break;
            case "APTO":
                stateId = 4;
                break;
        }

        switch (stateId) {
            case 0:
            case 1: // BAD
                view.setBackgroundColor(mContext.getResources().getColor(R.color.state_bad));
                break;
            case 2: // WELL
                view.setBackgroundColor(mContext.getResources().getColor(R.color.state_well));
                break;
            case 3:
            case 4: // OK
                view.setBackgroundColor(mContext.getResources().getColor(R.color.state_ok));
                break;
        }
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public int getItemCount() {
        return mDocList.size();
    }

    /**
     * Positions refer to the sorted list.
     */
    public DocumentByScanner getItem(int position) {
        return mDocList.get(position);
    }

    @SuppressLint("NonConstantResourceId")
    public class DocViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView ivIconState;
        TextView tvId, tvName, tvAsunto, tvFechaHora, tvFechaVencimiento, tvEstado, tvComentarios;
        ImageView imgSearch;
        RelativeLayout mRelativeComments;
        TextView tvStateBar;

        DocViewHolder(View view) {
            super(view);
            tvId = view.findViewById(R.id.tvId);
            tvName = view.findViewById(R.id.tvName);
            tvAsunto = view.findViewById(R.id.tvAsunto);
            tvFechaHora = view.findViewById(R.id.tvFechaHora);
            tvFechaVencimiento = view.findViewById(R.id.tvFechaVencimiento);
            tvEstado = view.findViewById(R.id.tvEstado);
            tvComentarios = view.findViewById(R.id.tvComentarios);
            ivIconState = view.findViewById(R.id.ivIconState);
            imgSearch = view.findViewById(R.id.imgSearch);
            mRelativeComments = view.findViewById(R.id.relative_comments);
            tvStateBar = view.findViewById(R.id.stateBar);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The position as currently laid out, which getItem uses to fetch the tapped document.
            final int position = getLayoutPosition();
            mDocSelected = getItem(position);
            onEvent(view);
        }
    }

    /**
     * Called only from the holder's click handler, after mDocSelected has been set.
     */
    void onEvent(View view) {
        mCallBack.callbackCall(mDocSelected, view);
    }

    public interface IDocCallBack {
        void callbackCall(DocumentByScanner doc, View view);
    }
}
