/*
 * Records 16-bit mono microphone audio at recorder.sampleRate, encodes it to MP3 with
 * MP3Recorder's static encoder and writes it to recorder.filePath. Progress goes to
 * recorder.handler: 1 once capture starts, 3 and 4 on pause and resume, 5 per read with a level in
 * arg1, 2 after a normal finish, negative codes on failures. The loop runs while
 * recorder.recording is true, so another thread stops it by clearing that flag.
 */
package citic.securities.utils;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Message;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

class RecordThread extends Thread {
	final MP3Recorder recorder;
	
	RecordThread(MP3Recorder recorder) {
		this.recorder = recorder;
	}
	
	@Override
	public void run() {
		android.os.Process
				.setThreadPriority(android.os.Process.THREAD_PRIORITY_URGENT_AUDIO);

		final int minBufferSize = AudioRecord.getMinBufferSize(
				recorder.sampleRate, AudioFormat.CHANNEL_IN_MONO,
				AudioFormat.ENCODING_PCM_16BIT);

		// A negative minimum size means the rate and format are unsupported; only -1 is sent and
		// nothing is opened.
		if (minBufferSize < 0) {
			if(recorder.handler != null)
				recorder.handler.sendEmptyMessage(-1);
		} else {
			// minBufferSize counts bytes but each read below asks for that many shorts, twice as
			// many bytes, which this doubled size matches.
			AudioRecord audioRecord = new AudioRecord(
					MediaRecorder.AudioSource.MIC, recorder.sampleRate,
					AudioFormat.CHANNEL_IN_MONO,
					AudioFormat.ENCODING_PCM_16BIT, minBufferSize * 2);

			// sampleRate*2*5 shorts, e.g. 80000 at 8000 Hz; each read fills only the first
			// minBufferSize of them.
			final short[] buffer = new short[recorder.sampleRate * (16 / 8) * 1 * 5];

			// 7200 bytes plus 2.5 per buffer slot: 80000 shorts give 7200 + 200000 = 207200 bytes.
			final byte[] mp3Buffer = new byte[(int) (7200 + (buffer.length * 2 * 1.25))];

			FileOutputStream fileOutputStream;
			
			try {
				fileOutputStream = new FileOutputStream(new File(recorder.filePath));
			} catch (FileNotFoundException e) {
				if(recorder.handler != null)
					recorder.handler.sendEmptyMessage(-2);
				
				return;
			}

			// Runs only after the file opened, so a failed open returns before the encoder is set
			// up.
			MP3Recorder.initialize(recorder.sampleRate, 1, recorder.sampleRate, 32);

			recorder.recording = true;
			recorder.paused = false;

			try {
				try {
					audioRecord.startRecording();
				} catch (IllegalStateException e) {
					if(recorder.handler != null)
						recorder.handler.sendEmptyMessage(-3);
					audioRecord.release();
					try {
						fileOutputStream.close();
					} catch (IOException closeError) {
					}
	
					return;
				}

				try {
					if(recorder.handler != null)
						recorder.handler.sendEmptyMessage(1);
					
					boolean pausedDispatched = false;
					
					while (recorder.recording) {
						// While paused nothing is read and the loop goes straight round again;
						// pausedDispatched lets 3 go out once per pause and 4 once on resume.
						if(recorder.paused) {
							if(!pausedDispatched) {
								recorder.handler.sendEmptyMessage(3);
								pausedDispatched = true;
							}
							
							continue;
						} else {
							if(pausedDispatched) {
								recorder.handler.sendEmptyMessage(4);
								pausedDispatched = false;
							}
						}
						
						int readSize = audioRecord.read(buffer, 0,
								minBufferSize);
						
						// sum of the squared samples
						long r = 0;
						
						for (int i = 0; i < readSize; i++) {
							r += buffer[i] * buffer[i];
						}
						
						// Mean square over 10000, made positive and halved: a mean square of 40000
						// gives 4, then 2. A read of 0 makes NaN, which casts to 0, and the level
						// is sent before readSize is checked.
						int _spl = (int) (r / (float) readSize) / 10000;
						_spl = Math.abs(_spl) >> 1;
						
						HttpLog.logDebug(_spl + "spl", String.valueOf(r / (float) readSize));
						
						Message msg = new Message();
						msg.what = 5;
						msg.arg1 = _spl;
						recorder.handler.sendMessage(msg);
		
						if (readSize < 0) {
							if(recorder.handler != null)
								recorder.handler.sendEmptyMessage(-4);
							
							break;
						} else if (readSize == 0) {
							// nothing read, nothing to encode
						} else {
							int encodedSize = MP3Recorder.encode(buffer, buffer, readSize,
									mp3Buffer);
		
							if (encodedSize < 0) {
								if(recorder.handler != null)
									recorder.handler.sendEmptyMessage(-5);
								
								break;
							} else if (encodedSize != 0) {
								try {
									fileOutputStream.write(mp3Buffer, 0,
											encodedSize);
								} catch (IOException e) {
									if(recorder.handler != null)
										recorder.handler.sendEmptyMessage(-6);
									
									break;
								}
							}
						}
					}
		
					// Runs after any break too, so already encoded samples are flushed before the
					// file closes.
					final int flushResult = MP3Recorder.flush(mp3Buffer);
		
					if (flushResult < 0) {
						if(recorder.handler != null)
							recorder.handler.sendEmptyMessage(-5);
					}
		
					if (flushResult > 0) {
						try {
							fileOutputStream.write(mp3Buffer, 0, flushResult);
						} catch (IOException e) {
							if(recorder.handler != null)
								recorder.handler.sendEmptyMessage(-6);
						}
					}
		
					try {
						fileOutputStream.close();
					} catch (IOException e) {
						if(recorder.handler != null)
							recorder.handler.sendEmptyMessage(-7);
					}
				} finally {
					// stop and release run even when the loop throws; a failed start is released in its catch above.
					audioRecord.stop();
					audioRecord.release();
				}
			} finally {
				// Also covers the failed-start return, so the encoder is closed and recording
				// cleared on every path after initialization.
				MP3Recorder.close();
				recorder.recording = false;
			}
			
			if(recorder.handler != null)
				recorder.handler.sendEmptyMessage(2);
		}
	}
}
