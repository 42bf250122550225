/*
 * Lets the user edit the one image passed as the starting intent's data URI. The image is decoded
 * into currentBitmap, and the crop, rotate and flip buttons replace that bitmap step by step while
 * switching among three bottom bars, with only one shown at a time. Cropping goes to an outside
 * crop activity through startActivityForResult, and the cropped bitmap comes back in
 * onActivityResult. The confirm buttons store the bitmap in the media store and point imageUri at
 * that copy, so reset, revert and rotate reload the last confirmed state. Save hands the bitmap to
 * PhotoSaver, scans its directory and opens the camera screen once the scan ends.
 */
package appalert.applecamera.icamera;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.FileDescriptor;
import java.io.IOException;

import unnamed.PhotoSaver;

/**
 * The click handlers set up in onCreate share this activity's fields: currentBitmap is the working
 * image, and imageUri is the source that every reload reads.
 */
public class ImageEdit extends AppCompatActivity { // was unnamed.ge
	ImageView imageView;
	RelativeLayout cropButton, rotateButton, tagButton, cancelButton,saveButton;
	/**
	 * Both start as the intent's data URI. Only imageUri moves to each confirmed copy, while
	 * galleryUri keeps the URI the activity was opened with, for the cancel button.
	 */
	Uri imageUri,galleryUri;
	RelativeLayout bottomTotalLayout;
	LinearLayout bottomBar, cropOperationBar, rotateOperationBar;
	RelativeLayout freeCropButton, oneToOneButton, fourToThreeButton,
			sixteenToNineButton;
	RelativeLayout resetButton, confirmButton, rotateClockwiseButton,
			rotateCounterClockwiseButton, flipHorizontalButton,
			verticalTurnLayout, revertButton, confirmAltButton;
	/**
	 * Both crop paths use this code, and onActivityResult checks it to tell a crop result from
	 * other results.
	 */
	final int requestCode = 1;
	/**
	 * Stays null when there is no URI or decoding fails, which is why the edit handlers check it
	 * before use.
	 */
	Bitmap currentBitmap = null;
	boolean editFlag = false;
	SharedPreferences preferences;
	SharedPreferences.Editor preferencesEditor;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.gallery_editimage);

		preferences = getSharedPreferences("MyPREFERENCES",
				Context.MODE_PRIVATE);
		preferencesEditor = preferences.edit();

		imageView = (ImageView) findViewById(R.id.imageview);
		cropButton = (RelativeLayout) findViewById(R.id.edit_crop);
		rotateButton = (RelativeLayout) findViewById(R.id.edit_rotate);
		tagButton = (RelativeLayout) findViewById(R.id.edit_tag);
		cancelButton = (RelativeLayout) findViewById(R.id.edit_cancel);
		saveButton = (RelativeLayout) findViewById(R.id.edit_save);
		bottomTotalLayout = (RelativeLayout) findViewById(R.id.bottomtotal);
		bottomBar = (LinearLayout) findViewById(R.id.stationaryBottombar);
		cropOperationBar = (LinearLayout) findViewById(R.id.crop_operation);
		rotateOperationBar = (LinearLayout) findViewById(R.id.rotate_operation);
		freeCropButton = (RelativeLayout) findViewById(R.id.freecrop);
		oneToOneButton = (RelativeLayout) findViewById(R.id.onetoone);
		fourToThreeButton = (RelativeLayout) findViewById(R.id.fourtothree);
		sixteenToNineButton = (RelativeLayout) findViewById(R.id.sixteentonine);
		resetButton = (RelativeLayout) findViewById(R.id.wrong);
		confirmButton = (RelativeLayout) findViewById(R.id.right);
		rotateClockwiseButton = (RelativeLayout) findViewById(R.id.clockwise);
		rotateCounterClockwiseButton = (RelativeLayout) findViewById(R.id.anticlockwise);
		flipHorizontalButton = (RelativeLayout) findViewById(R.id.horizontalturn);
		verticalTurnLayout = (RelativeLayout) findViewById(R.id.verticalturn);
		revertButton = (RelativeLayout) findViewById(R.id.wrong1);
		confirmAltButton = (RelativeLayout) findViewById(R.id.right1);
		
		imageUri = getIntent().getData();
		galleryUri = getIntent().getData();
		
		Log.i("ImageEdit0==>", imageUri+"");

		// With no URI nothing is decoded, and the image view keeps whatever the layout gives it.
		if (imageUri != null) {
			currentBitmap = loadBitmap(imageUri);
		} else {
			Log.i("ImageEdit1==>", imageUri + " --else");
		}
		// The starting state is the same one that showBottomBar restores: the main bar shows and
		// both operation bars are hidden.
		bottomBar.setVisibility(View.VISIBLE);
		rotateOperationBar.setVisibility(View.GONE);
		cropOperationBar.setVisibility(View.GONE);

		cropButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Log.i("ImageEdit3==>", " -- crop");
				cropOperationBar.setVisibility(View.VISIBLE);
				bottomBar.setVisibility(View.GONE);
				rotateOperationBar.setVisibility(View.GONE);
			}
		});

		freeCropButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// This sends no aspect extras, so the crop box is not held to a ratio. return-data
				// asks the crop activity to put the bitmap in the result extras under "data". If
				// no activity handles the action, the exception is swallowed and nothing changes.
				Intent intent = new Intent("com.android.camera.action.CROP");
				intent.setDataAndType(imageUri, "image/*");
				intent.putExtra("crop", "true");
				intent.putExtra("outputX", 200);
				intent.putExtra("outputY", 150);
				try {
					intent.putExtra("return-data", true);
					startActivityForResult(intent, requestCode);
				} catch (ActivityNotFoundException ex) {
				}
			}
		});

		oneToOneButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startAspectCrop(imageUri, 1, 1);
			}
		});

		fourToThreeButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// aspectX gets the first number and aspectY the second, so this passes 3 and 4,
				// and the 16:9 button passes 9 and 16.
				startAspectCrop(imageUri, 3, 4);
			}
		});

		sixteenToNineButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startAspectCrop(imageUri, 9, 16);
			}
		});

		confirmButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The edited bitmap is written to the media store as a new image, and later
				// reloads (reset, revert, rotate) start from that copy rather than from the
				// intent's original URI. Without a bitmap there is nothing to store.
				if (currentBitmap != null) {
					imageUri = saveBitmapToUri(currentBitmap);
				}
				showBottomBar();
			}
		});

		resetButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Reloads from imageUri, which after a confirm is the saved copy. If nothing was
				// ever loaded, there is no reload.
				if (currentBitmap != null) {
					currentBitmap = loadBitmap(imageUri);
				}
				showBottomBar();
			}
		});

		rotateButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				rotateOperationBar.setVisibility(View.VISIBLE);
				bottomBar.setVisibility(View.GONE);
				cropOperationBar.setVisibility(View.GONE);
				// Entering rotate mode decodes imageUri again, so rotations start from the last
				// confirmed image. A crop result that was never confirmed is replaced here.
				if (imageUri != null) {
					currentBitmap = loadBitmap(imageUri);
				}
			}
		});

		rotateClockwiseButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Each rotation creates a new bitmap from the current one; four clockwise turns
				// return the original orientation. A null currentBitmap, left by a failed load,
				// is left as it is.
				if (currentBitmap == null) {
					return;
				}
				currentBitmap = rotateBitmap(currentBitmap, 90);
				imageView.setImageBitmap(currentBitmap);
			}
		});

		rotateCounterClockwiseButton
				.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						if (currentBitmap == null) {
							return;
						}
						currentBitmap = rotateBitmap(currentBitmap, -90);
						imageView.setImageBitmap(currentBitmap);
					}
				});

		flipHorizontalButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (currentBitmap == null) {
					return;
				}
				Matrix matrix = new Matrix();
				// A negative x scale mirrors left to right. createBitmap moves the result back
				// into place, so width and height stay the same.
				matrix.preScale(-1.0f, 1.0f);

				currentBitmap = Bitmap.createBitmap(currentBitmap, 0, 0,
						currentBitmap.getWidth(), currentBitmap.getHeight(),
						matrix, true);
				imageView.setImageBitmap(currentBitmap);
			}
		});

		verticalTurnLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (currentBitmap == null) {
					return;
				}
				Matrix matrix = new Matrix();
				// Same as the horizontal flip, with the y axis negated, so the image is mirrored
				// top to bottom.
				matrix.preScale(1.0f, -1.0f);

				currentBitmap = Bitmap.createBitmap(currentBitmap, 0, 0,
						currentBitmap.getWidth(), currentBitmap.getHeight(),
						matrix, true);
				imageView.setImageBitmap(currentBitmap);
			}
		});

		confirmAltButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (currentBitmap != null) {
					imageUri = saveBitmapToUri(currentBitmap);
				}
				showBottomBar();
			}
		});

		revertButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Unlike reset, this reloads even when currentBitmap is null.
				currentBitmap = loadBitmap(imageUri);
				showBottomBar();
			}
		});

		tagButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Toast.makeText(ImageEdit.this, "Coming soon...",
						Toast.LENGTH_LONG).show();
			}
		});

		saveButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (currentBitmap == null) {
					return;
				}
				// The scan below is given the directory path from PhotoSaver. Leaving this screen
				// waits for the scan callback and does not happen right after this call.
				PhotoSaver.saveBitmap(currentBitmap,ImageEdit.this); // was lm.a(bitmap, context)
				MediaScannerConnection.scanFile(ImageEdit.this,
						new String[] { PhotoSaver.getSaveDirectory() }, // was lm.a()
						null,
						new MediaScannerConnection.OnScanCompletedListener() {
							public void onScanCompleted(String path, Uri uri) {
								Log.i("saved bitmap..==>","ImageEdit is....: "+path);
								Intent intent = new Intent(ImageEdit.this,
										CameraDemoActivity1.class);
								// CLEAR_TOP, when the camera activity is already in the task,
								// closes the activities above it, this editor included, and does
								// not stack a new copy.
								intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								startActivity(intent);
								
							}
						});
				
			}
		});

		

		cancelButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Goes back to the gallery with the URI the editor was opened with, and any
				// confirmed copies are left out.
				Intent i = new Intent(ImageEdit.this, CustomGallaryView.class);
				i.putExtra("Flag", "Gallary");
				i.setData(galleryUri);
				startActivity(i);
			}
		});
	}

	/**
	 * Leaves an operation bar and goes back to the main bar. Every confirm, reset and revert ends
	 * here.
	 */
	public void showBottomBar() {
		bottomBar.setVisibility(View.VISIBLE);
		rotateOperationBar.setVisibility(View.GONE);
		cropOperationBar.setVisibility(View.GONE);
	}

	/**
	 * The JPEG bytes written to the stream are not used; insertImage stores the bitmap itself and
	 * returns its content URI as a string, or null when the media store refuses it: then the
	 * current imageUri is kept.
	 */
	private Uri saveBitmapToUri(Bitmap bitmap) {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
		String url = MediaStore.Images.Media.insertImage(
                this.getContentResolver(), bitmap, "Title", null);
		return url != null ? Uri.parse(url) : imageUri;

	}

	/**
	 * Opens the URI read-only, and try-with-resources closes the descriptor. The decoded image is
	 * also shown in imageView. An IOException, including a missing file, or running out of memory
	 * during decoding gives null.
	 */
	private Bitmap loadBitmap(Uri uri) {
		Bitmap image = null;

		try (ParcelFileDescriptor parcelFileDescriptor = getContentResolver()
					.openFileDescriptor(uri, "r")) {
			FileDescriptor fileDescriptor = parcelFileDescriptor
					.getFileDescriptor();
			image = BitmapFactory.decodeFileDescriptor(fileDescriptor);
			Log.i("ImageEdit2==>", image+"");
			// Setting the view here means a reload shows up right away. A bitmap that cannot be
			// decoded is null, which clears the view.
			imageView.setImageBitmap(image);
		} catch (IOException e) {
			e.printStackTrace();
			image = null;
		} catch (OutOfMemoryError outMemory) {
			outMemory.printStackTrace();
			image = null;
		}
		return image;
	}

	public Bitmap rotateBitmap(Bitmap bitmap, float orientation) {
		Matrix matrix = new Matrix();
		// Positive degrees turn clockwise on screen. createBitmap sizes the output to the turned
		// bounds, so a 400x300 bitmap rotated by 90 becomes 300x400. The filter flag smooths the
		// resampled pixels.
		matrix.postRotate(orientation);
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
				bitmap.getHeight(), matrix, true);
	}

	/**
	 * Works like the free crop, plus aspectX and aspectY to hold the crop box to x:y. It reads the
	 * URI from its parameter, not from the field.
	 */
	private void startAspectCrop(Uri imageUri, int x, int y) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(imageUri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", x);
		intent.putExtra("aspectY", y);
		intent.putExtra("outputX", 200);
		intent.putExtra("outputY", 150);
		try {
			intent.putExtra("return-data", true);
			startActivityForResult(intent, requestCode);
		} catch (ActivityNotFoundException ex) {
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// A matching result with a "data" bitmap replaces currentBitmap. If the result has no
		// bitmap, for example when the crop is cancelled, the view is set again to the bitmap it
		// already holds.
		if (requestCode == this.requestCode) {
			if (data != null) {

				Bundle extras = data.getExtras();

				Log.i("==>", "" + extras);
				// get the cropped bitmap
				if (extras != null && extras.getParcelable("data") != null) {
					// This keeps only the crop activity's small output bitmap. imageUri does not
					// change until a confirm saves it.
					currentBitmap = extras.getParcelable("data");
				}
				imageView.setImageBitmap(currentBitmap);
			}
		} else {
			// For any other request code, the view is simply set again to the current bitmap.
			imageView.setImageBitmap(currentBitmap);
		}
	}

}
