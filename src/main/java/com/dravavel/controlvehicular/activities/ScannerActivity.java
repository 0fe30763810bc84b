package com.dravavel.controlvehicular.activities;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.dravavel.controlvehicular.R;
import com.dravavel.controlvehicular.utils.Constantes;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

/**
 * Reads one QR code with the camera and returns its text, the vehicle plate, as the "qrcode"
 * extra with RESULT_OK. The camera permission is checked before this screen is opened.
 */
public class ScannerActivity extends AppCompatActivity implements BarcodeCallback {

    private DecoratedBarcodeView barcodeView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scanner);

        barcodeView = (DecoratedBarcodeView) findViewById(R.id.barcode_scanner);
        // Only the first code read is reported.
        barcodeView.decodeSingle(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        barcodeView.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        barcodeView.pause();
    }

    @Override
    public void barcodeResult(BarcodeResult result) {
        Intent data = new Intent();
        data.putExtra(Constantes.QRCODE, result.getText());
        setResult(RESULT_OK, data);
        finish();
    }
}
