package com.obrilor.remotecontrol.tools.smallvideo;

import com.coremedia.iso.IsoFile;
import com.coremedia.iso.boxes.SchemeTypeBox;
import com.coremedia.iso.boxes.TrackBox;
import com.googlecode.mp4parser.DataSource;
import com.googlecode.mp4parser.FileDataSourceImpl;
import com.googlecode.mp4parser.authoring.CencMp4TrackImplImpl;
import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.Mp4TrackImpl;
import com.googlecode.mp4parser.util.Path;

import java.io.File;
import java.io.IOException;

/**
 * Turns an MP4 source into a Movie whose tracks come from the file's movie box, one track per
 * TrackBox.
 */
public class Mp4MovieLoader {

	/**
	 * Builds a movie from the tracks of the given source. Tracks with a
	 * "cenc" or "cbc1" scheme are loaded as encrypted tracks.
	 * 
	 * @return movie, or null (the source closed) if the source has no movie box
	 * @throws IOException
	 */
	public static Movie createMovie(DataSource dataSource) throws IOException {
		  IsoFile isoFile =new IsoFile(dataSource);
		if (isoFile.getMovieBox() != null) {
			Movie movie = new Movie();

			// Tracks keep their file order. Each is named after the source plus its track id, e.g.
			// track id 2 gives a "[2]" suffix.
			for (TrackBox trackBox : isoFile.getMovieBox().getBoxes(TrackBox.class)) {
				// This is null when any box on the path is absent, and such tracks are loaded as
				// plain tracks.
				SchemeTypeBox schemeTypeBox =
						Path.getPath(trackBox, "mdia[0]/minf[0]/stbl[0]/stsd[0]/enc.[0]/sinf[0]/schm[0]");
				if (schemeTypeBox != null && (schemeTypeBox.getSchemeType().equals("cenc") ||schemeTypeBox.getSchemeType().equals("cbc1"))) {
					movie.addTrack(new CencMp4TrackImplImpl(dataSource.toString() + "["+ trackBox.getTrackHeaderBox().getTrackId() + "]", trackBox));
				} else {
					movie.addTrack(new Mp4TrackImpl(dataSource.toString() + "["+ trackBox.getTrackHeaderBox().getTrackId() + "]", trackBox));
				}
			}
			// The movie header matrix is copied so the built movie keeps the source's display
			// transform.
			movie.setMatrix(isoFile.getMovieBox().getMovieHeaderBox().getMatrix());
			return movie;
		} else {
			isoFile.close();
			return null;
		}
	}

	/**
	 * Exceptions from opening or parsing the file propagate to the caller.
	 */
	public static Movie createMovieFromPath(String path) throws IOException {
		FileDataSourceImpl fileDataSource = new FileDataSourceImpl(new File(path));
		return createMovie(fileDataSource);
	}
}
