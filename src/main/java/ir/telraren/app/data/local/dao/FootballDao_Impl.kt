/*
 * Stores football tournaments, their teams, team members, bracket matches and match events in five
 * SQLite tables through Room, and offers upserts, reactive queries and deletes over them. Writes
 * go through five insert adapters built once in init, each binding an entity's fields to an INSERT
 * OR REPLACE statement, and every write method runs on the shared database in its own transaction.
 * Each read returns a Flow that re-runs its SELECT whenever one of the tables it lists changes,
 * and maps each row back into an entity by column name. Several deletes find their rows through
 * subqueries on football_teams or football_tournaments, so those parent rows must still exist when
 * the deletes run.
 */
package ir.telraren.app.data.local.dao

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import ir.telraren.app.data.local.entity.FootballMatchEntity
import ir.telraren.app.data.local.entity.FootballMatchEventEntity
import ir.telraren.app.data.local.entity.FootballTeamEntity
import ir.telraren.app.data.local.entity.FootballTeamMemberEntity
import ir.telraren.app.data.local.entity.FootballTournamentEntity
import kotlinx.coroutines.flow.Flow
import kotlin.reflect.KClass

/**
 * These suppressions cover the underscore-prefixed fields and locals and the casts used throughout
 * the class.
 */
@Suppress("ClassName", "RemoveRedundantQualifierName", "UNCHECKED_CAST", "LocalVariableName")
public class FootballDao_Impl(
  __db: RoomDatabase,
) : FootballDao {
  /**
   * This database handle is shared by every upsert, query and delete below; each one gets its
   * connection through performSuspending or createFlow and does not keep a connection between
   * calls.
   */
  private val __db: RoomDatabase

  /**
   * This adapter writes one tournament row and is reused by every upsertTournament call.
   */
  private val __insertAdapterOfFootballTournamentEntity:
      EntityInsertAdapter<FootballTournamentEntity>

  /**
   * The same team adapter serves both upsertTeam and upsertTeams, so single and batch writes bind
   * columns the same way.
   */
  private val __insertAdapterOfFootballTeamEntity: EntityInsertAdapter<FootballTeamEntity>

  /**
   * The member adapter is shared by upsertMember and upsertMembers.
   */
  private val __insertAdapterOfFootballTeamMemberEntity:
      EntityInsertAdapter<FootballTeamMemberEntity>

  /**
   * The match adapter is shared by upsertMatch and upsertMatches.
   */
  private val __insertAdapterOfFootballMatchEntity: EntityInsertAdapter<FootballMatchEntity>

  /**
   * The event adapter is used only by upsertEvent; events have no batch upsert here.
   */
  private val __insertAdapterOfFootballMatchEventEntity:
      EntityInsertAdapter<FootballMatchEventEntity>
  /**
   * Every field is declared without an initializer, so each must be assigned here exactly once
   * before any method can run.
   */
  init {
    this.__db = __db
    this.__insertAdapterOfFootballTournamentEntity = object :
        EntityInsertAdapter<FootballTournamentEntity>() {
      // INSERT OR REPLACE turns the insert into an upsert. When a row conflicts on a key, SQLite
      // deletes that row and inserts the new one, so every column is overwritten rather than
      // merged.
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `football_tournaments` (`id`,`classBookId`,`sportType`,`teamCount`,`playersPerTeam`,`status`,`championTeamId`,`createdAtEpoch`,`name`,`format`) VALUES (?,?,?,?,?,?,?,?,?,?)"

      // Placeholders are 1-based and follow the column list in createQuery: index 1 is id and
      // index 10 is format. If one side is reordered without the other, values land in the wrong
      // columns without any error.
      protected override fun bind(statement: SQLiteStatement, entity: FootballTournamentEntity) {
        statement.bindText(1, entity.id)
        statement.bindText(2, entity.classBookId)
        statement.bindText(3, entity.sportType)
        // Int counts are widened to Long because SQLite binds integers as 64-bit. The read paths
        // narrow them back with toInt, which is lossless for values written through this adapter.
        statement.bindLong(4, entity.teamCount.toLong())
        statement.bindLong(5, entity.playersPerTeam.toLong())
        statement.bindText(6, entity.status)
        // championTeamId is the only nullable column here. A null must go through bindNull,
        // because bindText takes a non-null String, so a tournament without a champion stores SQL
        // NULL at position 7.
        val _tmpChampionTeamId: String? = entity.championTeamId
        if (_tmpChampionTeamId == null) {
          statement.bindNull(7)
        } else {
          statement.bindText(7, _tmpChampionTeamId)
        }
        // createdAtEpoch is already a Long and is bound directly. It is the sort key used by the
        // tournament list queries and by observeActiveTournament.
        statement.bindLong(8, entity.createdAtEpoch)
        statement.bindText(9, entity.name)
        statement.bindText(10, entity.format)
      }
    }
    this.__insertAdapterOfFootballTeamEntity = object : EntityInsertAdapter<FootballTeamEntity>() {
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `football_teams` (`id`,`tournamentId`,`name`,`sortOrder`) VALUES (?,?,?,?)"

      // Binds id, tournamentId, name and sortOrder in createQuery order. sortOrder is the key
      // observeTeams orders by, so two teams with equal values come back in no fixed order.
      protected override fun bind(statement: SQLiteStatement, entity: FootballTeamEntity) {
        statement.bindText(1, entity.id)
        statement.bindText(2, entity.tournamentId)
        statement.bindText(3, entity.name)
        statement.bindLong(4, entity.sortOrder.toLong())
      }
    }
    this.__insertAdapterOfFootballTeamMemberEntity = object :
        EntityInsertAdapter<FootballTeamMemberEntity>() {
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `football_team_members` (`id`,`teamId`,`studentId`,`displayName`) VALUES (?,?,?,?)"

      // All four member columns are non-null here, so a member always needs a studentId, while the
      // event adapter allows a null studentId.
      protected override fun bind(statement: SQLiteStatement, entity: FootballTeamMemberEntity) {
        statement.bindText(1, entity.id)
        statement.bindText(2, entity.teamId)
        statement.bindText(3, entity.studentId)
        statement.bindText(4, entity.displayName)
      }
    }
    this.__insertAdapterOfFootballMatchEntity = object :
        EntityInsertAdapter<FootballMatchEntity>() {
      // The match row carries five nullable references: two team slots, a winner and two feeder
      // matches. A row can be stored with any of them empty and later replaced by upserting again
      // with the same key.
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `football_matches` (`id`,`tournamentId`,`roundIndex`,`matchIndex`,`team1Id`,`team2Id`,`winnerTeamId`,`feederMatch1Id`,`feederMatch2Id`,`team1Score`,`team2Score`,`extraJson`,`matchStatus`,`startedAtEpoch`,`finishedAtEpoch`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

      // Positions 5 to 9 are checked one at a time. For example, a match with only team1Id known
      // binds text at 5 and NULL at 6 through 9.
      protected override fun bind(statement: SQLiteStatement, entity: FootballMatchEntity) {
        statement.bindText(1, entity.id)
        statement.bindText(2, entity.tournamentId)
        statement.bindLong(3, entity.roundIndex.toLong())
        statement.bindLong(4, entity.matchIndex.toLong())
        val _tmpTeam1Id: String? = entity.team1Id
        if (_tmpTeam1Id == null) {
          statement.bindNull(5)
        } else {
          statement.bindText(5, _tmpTeam1Id)
        }
        val _tmpTeam2Id: String? = entity.team2Id
        if (_tmpTeam2Id == null) {
          statement.bindNull(6)
        } else {
          statement.bindText(6, _tmpTeam2Id)
        }
        val _tmpWinnerTeamId: String? = entity.winnerTeamId
        if (_tmpWinnerTeamId == null) {
          statement.bindNull(7)
        } else {
          statement.bindText(7, _tmpWinnerTeamId)
        }
        val _tmpFeederMatch1Id: String? = entity.feederMatch1Id
        if (_tmpFeederMatch1Id == null) {
          statement.bindNull(8)
        } else {
          statement.bindText(8, _tmpFeederMatch1Id)
        }
        val _tmpFeederMatch2Id: String? = entity.feederMatch2Id
        if (_tmpFeederMatch2Id == null) {
          statement.bindNull(9)
        } else {
          statement.bindText(9, _tmpFeederMatch2Id)
        }
        // Scores and both epoch fields are non-null and always bound. Every match row therefore
        // holds some numeric value for startedAtEpoch and finishedAtEpoch, even before play.
        statement.bindLong(10, entity.team1Score.toLong())
        statement.bindLong(11, entity.team2Score.toLong())
        // extraJson is stored as plain text with no parsing or validation, so its structure is up
        // to the callers that build and read it.
        statement.bindText(12, entity.extraJson)
        statement.bindText(13, entity.matchStatus)
        statement.bindLong(14, entity.startedAtEpoch)
        statement.bindLong(15, entity.finishedAtEpoch)
      }
    }
    this.__insertAdapterOfFootballMatchEventEntity = object :
        EntityInsertAdapter<FootballMatchEventEntity>() {
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `football_match_events` (`id`,`tournamentId`,`matchId`,`teamId`,`studentId`,`memberId`,`eventType`,`value`,`createdAtEpoch`) VALUES (?,?,?,?,?,?,?,?,?)"

      // tournamentId, matchId and teamId are required text, while studentId and memberId are
      // optional. value is an Int widened for binding.
      protected override fun bind(statement: SQLiteStatement, entity: FootballMatchEventEntity) {
        statement.bindText(1, entity.id)
        statement.bindText(2, entity.tournamentId)
        statement.bindText(3, entity.matchId)
        statement.bindText(4, entity.teamId)
        // studentId and memberId are bound independently, so an event may carry either one, both
        // or neither.
        val _tmpStudentId: String? = entity.studentId
        if (_tmpStudentId == null) {
          statement.bindNull(5)
        } else {
          statement.bindText(5, _tmpStudentId)
        }
        val _tmpMemberId: String? = entity.memberId
        if (_tmpMemberId == null) {
          statement.bindNull(6)
        } else {
          statement.bindText(6, _tmpMemberId)
        }
        statement.bindText(7, entity.eventType)
        statement.bindLong(8, entity.value.toLong())
        statement.bindLong(9, entity.createdAtEpoch)
      }
    }
  }

  /**
   * The false and true arguments request a writable connection inside a transaction, and the call
   * returns after the row is written. Calling it again with the same key replaces the stored
   * tournament in full.
   */
  public override suspend fun upsertTournament(entity: FootballTournamentEntity): Unit =
      performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfFootballTournamentEntity.insert(_connection, entity)
  }

  /**
   * The whole list is written in one transaction, so an exception on any element rolls back the
   * rows already written in this call. An empty list writes nothing.
   */
  public override suspend fun upsertTeams(entities: List<FootballTeamEntity>): Unit =
      performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfFootballTeamEntity.insert(_connection, entities)
  }

  /**
   * This is the single-row form of upsertTeams and uses the same adapter and transaction settings.
   */
  public override suspend fun upsertTeam(entity: FootballTeamEntity): Unit =
      performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfFootballTeamEntity.insert(_connection, entity)
  }

  /**
   * The members list is written in one transaction, so either all of them are stored or, on
   * failure, none are.
   */
  public override suspend fun upsertMembers(entities: List<FootballTeamMemberEntity>): Unit =
      performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfFootballTeamMemberEntity.insert(_connection, entities)
  }

  /**
   * Upserting a member with an existing key replaces its teamId too, so a member is moved between
   * teams by writing it again with the new teamId.
   */
  public override suspend fun upsertMember(entity: FootballTeamMemberEntity): Unit =
      performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfFootballTeamMemberEntity.insert(_connection, entity)
  }

  /**
   * A bracket's matches can be stored in one transaction through this call, so readers of
   * observeMatches never see a half-written batch.
   */
  public override suspend fun upsertMatches(entities: List<FootballMatchEntity>): Unit =
      performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfFootballMatchEntity.insert(_connection, entities)
  }

  /**
   * Saving one match, for example after a score change, replaces the whole row, so the entity
   * passed in must carry every current field and not only the changed ones.
   */
  public override suspend fun upsertMatch(entity: FootballMatchEntity): Unit =
      performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfFootballMatchEntity.insert(_connection, entity)
  }

  /**
   * Each event is written in its own transaction.
   */
  public override suspend fun upsertEvent(entity: FootballMatchEventEntity): Unit =
      performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfFootballMatchEventEntity.insert(_connection, entity)
  }

  /**
   * createFlow emits the result when collected and again whenever football_tournaments changes,
   * re-running the whole SELECT each time. Changes to other tables do not trigger it. Newest
   * tournaments come first, and a class book with none emits an empty list.
   */
  public override fun observeTournaments(classBookId: String): Flow<List<FootballTournamentEntity>>
      = createFlow(__db, false, arrayOf("football_tournaments")) { _connection ->
    val _sql: String = "SELECT * FROM football_tournaments WHERE classBookId = ? ORDER BY createdAtEpoch DESC"
    // use closes the prepared statement when the block ends, including when a column lookup or a
    // read throws.
    _connection.prepare(_sql).use { _stmt ->
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, classBookId)
      // Column positions are resolved by name once before stepping, so the mapping does not depend
      // on the column order of SELECT *. A missing column throws instead of reading the wrong
      // field.
      val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
      val _columnIndexOfClassBookId: Int = getColumnIndexOrThrow(_stmt, "classBookId")
      val _columnIndexOfSportType: Int = getColumnIndexOrThrow(_stmt, "sportType")
      val _columnIndexOfTeamCount: Int = getColumnIndexOrThrow(_stmt, "teamCount")
      val _columnIndexOfPlayersPerTeam: Int = getColumnIndexOrThrow(_stmt, "playersPerTeam")
      val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
      val _columnIndexOfChampionTeamId: Int = getColumnIndexOrThrow(_stmt, "championTeamId")
      val _columnIndexOfCreatedAtEpoch: Int = getColumnIndexOrThrow(_stmt, "createdAtEpoch")
      val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
      val _columnIndexOfFormat: Int = getColumnIndexOrThrow(_stmt, "format")
      val _result: MutableList<FootballTournamentEntity> = mutableListOf()
      // Each step moves to the next row until none remain; an empty result skips the loop and
      // returns an empty list.
      while (_stmt.step()) {
        val _item: FootballTournamentEntity
        val _tmpId: String
        _tmpId = _stmt.getText(_columnIndexOfId)
        val _tmpClassBookId: String
        _tmpClassBookId = _stmt.getText(_columnIndexOfClassBookId)
        val _tmpSportType: String
        _tmpSportType = _stmt.getText(_columnIndexOfSportType)
        val _tmpTeamCount: Int
        // Stored as 64-bit integers and narrowed back to Int, mirroring the widening done by the
        // tournament adapter.
        _tmpTeamCount = _stmt.getLong(_columnIndexOfTeamCount).toInt()
        val _tmpPlayersPerTeam: Int
        _tmpPlayersPerTeam = _stmt.getLong(_columnIndexOfPlayersPerTeam).toInt()
        val _tmpStatus: String
        _tmpStatus = _stmt.getText(_columnIndexOfStatus)
        // championTeamId is checked with isNull before reading, since a tournament without a
        // champion holds SQL NULL in this column.
        val _tmpChampionTeamId: String?
        if (_stmt.isNull(_columnIndexOfChampionTeamId)) {
          _tmpChampionTeamId = null
        } else {
          _tmpChampionTeamId = _stmt.getText(_columnIndexOfChampionTeamId)
        }
        val _tmpCreatedAtEpoch: Long
        _tmpCreatedAtEpoch = _stmt.getLong(_columnIndexOfCreatedAtEpoch)
        val _tmpName: String
        _tmpName = _stmt.getText(_columnIndexOfName)
        val _tmpFormat: String
        _tmpFormat = _stmt.getText(_columnIndexOfFormat)
        // The arguments are positional. Several neighbours are Strings, so swapping id,
        // classBookId or sportType would still compile and would silently mix up fields.
        _item =
            FootballTournamentEntity(_tmpId,_tmpClassBookId,_tmpSportType,_tmpTeamCount,_tmpPlayersPerTeam,_tmpStatus,_tmpChampionTeamId,_tmpCreatedAtEpoch,_tmpName,_tmpFormat)
        _result.add(_item)
      }
      _result
    }
  }

  /**
   * This uses the same row mapping as observeTournaments with an added sportType filter. The
   * newlines and indentation inside the SQL are whitespace that SQLite ignores.
   */
  public override fun observeTournamentsBySport(classBookId: String, sportType: String):
      Flow<List<FootballTournamentEntity>> = createFlow(__db, false, arrayOf("football_tournaments"))
      { _connection ->
    val _sql: String =
        "\n        SELECT * FROM football_tournaments\n        WHERE classBookId = ? AND sportType = ?\n        ORDER BY createdAtEpoch DESC\n        "
    _connection.prepare(_sql).use { _stmt ->
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, classBookId)
      _argIndex = 2
      // The arguments bind in placeholder order: classBookId fills the first ? and sportType the
      // second.
      _stmt.bindText(_argIndex, sportType)
      val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
      val _columnIndexOfClassBookId: Int = getColumnIndexOrThrow(_stmt, "classBookId")
      val _columnIndexOfSportType: Int = getColumnIndexOrThrow(_stmt, "sportType")
      val _columnIndexOfTeamCount: Int = getColumnIndexOrThrow(_stmt, "teamCount")
      val _columnIndexOfPlayersPerTeam: Int = getColumnIndexOrThrow(_stmt, "playersPerTeam")
      val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
      val _columnIndexOfChampionTeamId: Int = getColumnIndexOrThrow(_stmt, "championTeamId")
      val _columnIndexOfCreatedAtEpoch: Int = getColumnIndexOrThrow(_stmt, "createdAtEpoch")
      val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
      val _columnIndexOfFormat: Int = getColumnIndexOrThrow(_stmt, "format")
      val _result: MutableList<FootballTournamentEntity> = mutableListOf()
      while (_stmt.step()) {
        val _item: FootballTournamentEntity
        val _tmpId: String
        _tmpId = _stmt.getText(_columnIndexOfId)
        val _tmpClassBookId: String
        _tmpClassBookId = _stmt.getText(_columnIndexOfClassBookId)
        val _tmpSportType: String
        _tmpSportType = _stmt.getText(_columnIndexOfSportType)
        val _tmpTeamCount: Int
        _tmpTeamCount = _stmt.getLong(_columnIndexOfTeamCount).toInt()
        val _tmpPlayersPerTeam: Int
        _tmpPlayersPerTeam = _stmt.getLong(_columnIndexOfPlayersPerTeam).toInt()
        val _tmpStatus: String
        _tmpStatus = _stmt.getText(_columnIndexOfStatus)
        val _tmpChampionTeamId: String?
        if (_stmt.isNull(_columnIndexOfChampionTeamId)) {
          _tmpChampionTeamId = null
        } else {
          _tmpChampionTeamId = _stmt.getText(_columnIndexOfChampionTeamId)
        }
        val _tmpCreatedAtEpoch: Long
        _tmpCreatedAtEpoch = _stmt.getLong(_columnIndexOfCreatedAtEpoch)
        val _tmpName: String
        _tmpName = _stmt.getText(_columnIndexOfName)
        val _tmpFormat: String
        _tmpFormat = _stmt.getText(_columnIndexOfFormat)
        _item =
            FootballTournamentEntity(_tmpId,_tmpClassBookId,_tmpSportType,_tmpTeamCount,_tmpPlayersPerTeam,_tmpStatus,_tmpChampionTeamId,_tmpCreatedAtEpoch,_tmpName,_tmpFormat)
        _result.add(_item)
      }
      _result
    }
  }

  /**
   * Emits null when no tournament has this id, and emits null again after deleteTournament removes
   * the row, because the Flow re-runs on every change to the table.
   */
  public override fun observeTournament(id: String): Flow<FootballTournamentEntity?> =
      createFlow(__db, false, arrayOf("football_tournaments")) { _connection ->
    val _sql: String = "SELECT * FROM football_tournaments WHERE id = ?"
    _connection.prepare(_sql).use { _stmt ->
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, id)
      val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
      val _columnIndexOfClassBookId: Int = getColumnIndexOrThrow(_stmt, "classBookId")
      val _columnIndexOfSportType: Int = getColumnIndexOrThrow(_stmt, "sportType")
      val _columnIndexOfTeamCount: Int = getColumnIndexOrThrow(_stmt, "teamCount")
      val _columnIndexOfPlayersPerTeam: Int = getColumnIndexOrThrow(_stmt, "playersPerTeam")
      val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
      val _columnIndexOfChampionTeamId: Int = getColumnIndexOrThrow(_stmt, "championTeamId")
      val _columnIndexOfCreatedAtEpoch: Int = getColumnIndexOrThrow(_stmt, "createdAtEpoch")
      val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
      val _columnIndexOfFormat: Int = getColumnIndexOrThrow(_stmt, "format")
      val _result: FootballTournamentEntity?
      if (_stmt.step()) {
        val _tmpId: String
        _tmpId = _stmt.getText(_columnIndexOfId)
        val _tmpClassBookId: String
        _tmpClassBookId = _stmt.getText(_columnIndexOfClassBookId)
        val _tmpSportType: String
        _tmpSportType = _stmt.getText(_columnIndexOfSportType)
        val _tmpTeamCount: Int
        _tmpTeamCount = _stmt.getLong(_columnIndexOfTeamCount).toInt()
        val _tmpPlayersPerTeam: Int
        _tmpPlayersPerTeam = _stmt.getLong(_columnIndexOfPlayersPerTeam).toInt()
        val _tmpStatus: String
        _tmpStatus = _stmt.getText(_columnIndexOfStatus)
        val _tmpChampionTeamId: String?
        if (_stmt.isNull(_columnIndexOfChampionTeamId)) {
          _tmpChampionTeamId = null
        } else {
          _tmpChampionTeamId = _stmt.getText(_columnIndexOfChampionTeamId)
        }
        val _tmpCreatedAtEpoch: Long
        _tmpCreatedAtEpoch = _stmt.getLong(_columnIndexOfCreatedAtEpoch)
        val _tmpName: String
        _tmpName = _stmt.getText(_columnIndexOfName)
        val _tmpFormat: String
        _tmpFormat = _stmt.getText(_columnIndexOfFormat)
        _result =
            FootballTournamentEntity(_tmpId,_tmpClassBookId,_tmpSportType,_tmpTeamCount,_tmpPlayersPerTeam,_tmpStatus,_tmpChampionTeamId,_tmpCreatedAtEpoch,_tmpName,_tmpFormat)
      } else {
        _result = null
      }
      _result
    }
  }

  /**
   * Emits the newest tournament in the class book whose status is anything other than 'COMPLETED'.
   * For example, with rows created at 100 and 150 that are not completed and one at 200 that is
   * completed, it emits the row at 150. Rows that tie on createdAtEpoch have no fixed winner.
   */
  public override fun observeActiveTournament(classBookId: String):
      Flow<FootballTournamentEntity?> = createFlow(__db, false, arrayOf("football_tournaments")) {
      _connection ->
    val _sql: String = "SELECT * FROM football_tournaments WHERE classBookId = ? AND status != 'COMPLETED' ORDER BY createdAtEpoch DESC LIMIT 1"
    _connection.prepare(_sql).use { _stmt ->
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, classBookId)
      val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
      val _columnIndexOfClassBookId: Int = getColumnIndexOrThrow(_stmt, "classBookId")
      val _columnIndexOfSportType: Int = getColumnIndexOrThrow(_stmt, "sportType")
      val _columnIndexOfTeamCount: Int = getColumnIndexOrThrow(_stmt, "teamCount")
      val _columnIndexOfPlayersPerTeam: Int = getColumnIndexOrThrow(_stmt, "playersPerTeam")
      val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
      val _columnIndexOfChampionTeamId: Int = getColumnIndexOrThrow(_stmt, "championTeamId")
      val _columnIndexOfCreatedAtEpoch: Int = getColumnIndexOrThrow(_stmt, "createdAtEpoch")
      val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
      val _columnIndexOfFormat: Int = getColumnIndexOrThrow(_stmt, "format")
      val _result: FootballTournamentEntity?
      if (_stmt.step()) {
        val _tmpId: String
        _tmpId = _stmt.getText(_columnIndexOfId)
        val _tmpClassBookId: String
        _tmpClassBookId = _stmt.getText(_columnIndexOfClassBookId)
        val _tmpSportType: String
        _tmpSportType = _stmt.getText(_columnIndexOfSportType)
        val _tmpTeamCount: Int
        _tmpTeamCount = _stmt.getLong(_columnIndexOfTeamCount).toInt()
        val _tmpPlayersPerTeam: Int
        _tmpPlayersPerTeam = _stmt.getLong(_columnIndexOfPlayersPerTeam).toInt()
        val _tmpStatus: String
        _tmpStatus = _stmt.getText(_columnIndexOfStatus)
        val _tmpChampionTeamId: String?
        if (_stmt.isNull(_columnIndexOfChampionTeamId)) {
          _tmpChampionTeamId = null
        } else {
          _tmpChampionTeamId = _stmt.getText(_columnIndexOfChampionTeamId)
        }
        val _tmpCreatedAtEpoch: Long
        _tmpCreatedAtEpoch = _stmt.getLong(_columnIndexOfCreatedAtEpoch)
        val _tmpName: String
        _tmpName = _stmt.getText(_columnIndexOfName)
        val _tmpFormat: String
        _tmpFormat = _stmt.getText(_columnIndexOfFormat)
        _result =
            FootballTournamentEntity(_tmpId,_tmpClassBookId,_tmpSportType,_tmpTeamCount,_tmpPlayersPerTeam,_tmpStatus,_tmpChampionTeamId,_tmpCreatedAtEpoch,_tmpName,_tmpFormat)
      } else {
        _result = null
      }
      _result
    }
  }

  /**
   * Teams come back by ascending sortOrder. Only football_teams is watched, so adding or removing
   * members does not make this Flow emit.
   */
  public override fun observeTeams(tournamentId: String): Flow<List<FootballTeamEntity>> =
      createFlow(__db, false, arrayOf("football_teams")) { _connection ->
    val _sql: String = "SELECT * FROM football_teams WHERE tournamentId = ? ORDER BY sortOrder"
    _connection.prepare(_sql).use { _stmt ->
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, tournamentId)
      val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
      val _columnIndexOfTournamentId: Int = getColumnIndexOrThrow(_stmt, "tournamentId")
      val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
      val _columnIndexOfSortOrder: Int = getColumnIndexOrThrow(_stmt, "sortOrder")
      val _result: MutableList<FootballTeamEntity> = mutableListOf()
      while (_stmt.step()) {
        val _item: FootballTeamEntity
        val _tmpId: String
        _tmpId = _stmt.getText(_columnIndexOfId)
        val _tmpTournamentId: String
        _tmpTournamentId = _stmt.getText(_columnIndexOfTournamentId)
        val _tmpName: String
        _tmpName = _stmt.getText(_columnIndexOfName)
        val _tmpSortOrder: Int
        _tmpSortOrder = _stmt.getLong(_columnIndexOfSortOrder).toInt()
        _item = FootballTeamEntity(_tmpId,_tmpTournamentId,_tmpName,_tmpSortOrder)
        _result.add(_item)
      }
      _result
    }
  }

  /**
   * Watches football_teams as well as football_team_members because the subquery reads teams:
   * adding a team to this tournament or moving one elsewhere changes which members qualify. The
   * query has no ORDER BY, so members arrive in no guaranteed order.
   */
  public override fun observeMembersByTournament(tournamentId: String):
      Flow<List<FootballTeamMemberEntity>> = createFlow(__db, false, arrayOf("football_team_members",
      "football_teams")) { _connection ->
    val _sql: String = "SELECT * FROM football_team_members WHERE teamId IN (SELECT id FROM football_teams WHERE tournamentId = ?)"
    _connection.prepare(_sql).use { _stmt ->
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, tournamentId)
      val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
      val _columnIndexOfTeamId: Int = getColumnIndexOrThrow(_stmt, "teamId")
      val _columnIndexOfStudentId: Int = getColumnIndexOrThrow(_stmt, "studentId")
      val _columnIndexOfDisplayName: Int = getColumnIndexOrThrow(_stmt, "displayName")
      val _result: MutableList<FootballTeamMemberEntity> = mutableListOf()
      while (_stmt.step()) {
        val _item: FootballTeamMemberEntity
        val _tmpId: String
        _tmpId = _stmt.getText(_columnIndexOfId)
        val _tmpTeamId: String
        _tmpTeamId = _stmt.getText(_columnIndexOfTeamId)
        val _tmpStudentId: String
        _tmpStudentId = _stmt.getText(_columnIndexOfStudentId)
        val _tmpDisplayName: String
        _tmpDisplayName = _stmt.getText(_columnIndexOfDisplayName)
        _item = FootballTeamMemberEntity(_tmpId,_tmpTeamId,_tmpStudentId,_tmpDisplayName)
        _result.add(_item)
      }
      _result
    }
  }

  /**
   * This filters on teamId directly without touching football_teams, so only the members table is
   * watched.
   */
  public override fun observeMembersByTeam(teamId: String): Flow<List<FootballTeamMemberEntity>> =
      createFlow(__db, false, arrayOf("football_team_members")) { _connection ->
    val _sql: String = "SELECT * FROM football_team_members WHERE teamId = ?"
    _connection.prepare(_sql).use { _stmt ->
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, teamId)
      val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
      val _columnIndexOfTeamId: Int = getColumnIndexOrThrow(_stmt, "teamId")
      val _columnIndexOfStudentId: Int = getColumnIndexOrThrow(_stmt, "studentId")
      val _columnIndexOfDisplayName: Int = getColumnIndexOrThrow(_stmt, "displayName")
      val _result: MutableList<FootballTeamMemberEntity> = mutableListOf()
      while (_stmt.step()) {
        val _item: FootballTeamMemberEntity
        val _tmpId: String
        _tmpId = _stmt.getText(_columnIndexOfId)
        val _tmpTeamId: String
        _tmpTeamId = _stmt.getText(_columnIndexOfTeamId)
        val _tmpStudentId: String
        _tmpStudentId = _stmt.getText(_columnIndexOfStudentId)
        val _tmpDisplayName: String
        _tmpDisplayName = _stmt.getText(_columnIndexOfDisplayName)
        _item = FootballTeamMemberEntity(_tmpId,_tmpTeamId,_tmpStudentId,_tmpDisplayName)
        _result.add(_item)
      }
      _result
    }
  }

  /**
   * Sorted by roundIndex, then by matchIndex within a round. For example, rows (round 1, match 0),
   * (0, 1) and (0, 0) are emitted as (0, 0), (0, 1), (1, 0).
   */
  public override fun observeMatches(tournamentId: String): Flow<List<FootballMatchEntity>> =
      createFlow(__db, false, arrayOf("football_matches")) { _connection ->
    val _sql: String = "SELECT * FROM football_matches WHERE tournamentId = ? ORDER BY roundIndex, matchIndex"
    _connection.prepare(_sql).use { _stmt ->
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, tournamentId)
      val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
      val _columnIndexOfTournamentId: Int = getColumnIndexOrThrow(_stmt, "tournamentId")
      val _columnIndexOfRoundIndex: Int = getColumnIndexOrThrow(_stmt, "roundIndex")
      val _columnIndexOfMatchIndex: Int = getColumnIndexOrThrow(_stmt, "matchIndex")
      val _columnIndexOfTeam1Id: Int = getColumnIndexOrThrow(_stmt, "team1Id")
      val _columnIndexOfTeam2Id: Int = getColumnIndexOrThrow(_stmt, "team2Id")
      val _columnIndexOfWinnerTeamId: Int = getColumnIndexOrThrow(_stmt, "winnerTeamId")
      val _columnIndexOfFeederMatch1Id: Int = getColumnIndexOrThrow(_stmt, "feederMatch1Id")
      val _columnIndexOfFeederMatch2Id: Int = getColumnIndexOrThrow(_stmt, "feederMatch2Id")
      val _columnIndexOfTeam1Score: Int = getColumnIndexOrThrow(_stmt, "team1Score")
      val _columnIndexOfTeam2Score: Int = getColumnIndexOrThrow(_stmt, "team2Score")
      val _columnIndexOfExtraJson: Int = getColumnIndexOrThrow(_stmt, "extraJson")
      val _columnIndexOfMatchStatus: Int = getColumnIndexOrThrow(_stmt, "matchStatus")
      val _columnIndexOfStartedAtEpoch: Int = getColumnIndexOrThrow(_stmt, "startedAtEpoch")
      val _columnIndexOfFinishedAtEpoch: Int = getColumnIndexOrThrow(_stmt, "finishedAtEpoch")
      val _result: MutableList<FootballMatchEntity> = mutableListOf()
      while (_stmt.step()) {
        val _item: FootballMatchEntity
        val _tmpId: String
        _tmpId = _stmt.getText(_columnIndexOfId)
        val _tmpTournamentId: String
        _tmpTournamentId = _stmt.getText(_columnIndexOfTournamentId)
        val _tmpRoundIndex: Int
        _tmpRoundIndex = _stmt.getLong(_columnIndexOfRoundIndex).toInt()
        val _tmpMatchIndex: Int
        _tmpMatchIndex = _stmt.getLong(_columnIndexOfMatchIndex).toInt()
        // All five team and feeder references are read behind isNull checks, matching the five
        // nullable bindings in the match adapter.
        val _tmpTeam1Id: String?
        if (_stmt.isNull(_columnIndexOfTeam1Id)) {
          _tmpTeam1Id = null
        } else {
          _tmpTeam1Id = _stmt.getText(_columnIndexOfTeam1Id)
        }
        val _tmpTeam2Id: String?
        if (_stmt.isNull(_columnIndexOfTeam2Id)) {
          _tmpTeam2Id = null
        } else {
          _tmpTeam2Id = _stmt.getText(_columnIndexOfTeam2Id)
        }
        val _tmpWinnerTeamId: String?
        if (_stmt.isNull(_columnIndexOfWinnerTeamId)) {
          _tmpWinnerTeamId = null
        } else {
          _tmpWinnerTeamId = _stmt.getText(_columnIndexOfWinnerTeamId)
        }
        val _tmpFeederMatch1Id: String?
        if (_stmt.isNull(_columnIndexOfFeederMatch1Id)) {
          _tmpFeederMatch1Id = null
        } else {
          _tmpFeederMatch1Id = _stmt.getText(_columnIndexOfFeederMatch1Id)
        }
        val _tmpFeederMatch2Id: String?
        if (_stmt.isNull(_columnIndexOfFeederMatch2Id)) {
          _tmpFeederMatch2Id = null
        } else {
          _tmpFeederMatch2Id = _stmt.getText(_columnIndexOfFeederMatch2Id)
        }
        val _tmpTeam1Score: Int
        _tmpTeam1Score = _stmt.getLong(_columnIndexOfTeam1Score).toInt()
        val _tmpTeam2Score: Int
        _tmpTeam2Score = _stmt.getLong(_columnIndexOfTeam2Score).toInt()
        val _tmpExtraJson: String
        // extraJson is handed back as raw text, exactly as it was stored.
        _tmpExtraJson = _stmt.getText(_columnIndexOfExtraJson)
        val _tmpMatchStatus: String
        _tmpMatchStatus = _stmt.getText(_columnIndexOfMatchStatus)
        val _tmpStartedAtEpoch: Long
        _tmpStartedAtEpoch = _stmt.getLong(_columnIndexOfStartedAtEpoch)
        val _tmpFinishedAtEpoch: Long
        _tmpFinishedAtEpoch = _stmt.getLong(_columnIndexOfFinishedAtEpoch)
        _item =
            FootballMatchEntity(_tmpId,_tmpTournamentId,_tmpRoundIndex,_tmpMatchIndex,_tmpTeam1Id,_tmpTeam2Id,_tmpWinnerTeamId,_tmpFeederMatch1Id,_tmpFeederMatch2Id,_tmpTeam1Score,_tmpTeam2Score,_tmpExtraJson,_tmpMatchStatus,_tmpStartedAtEpoch,_tmpFinishedAtEpoch)
        _result.add(_item)
      }
      _result
    }
  }

  /**
   * Returns events for the whole tournament, oldest first. Events with equal createdAtEpoch have
   * no fixed relative order.
   */
  public override fun observeEvents(tournamentId: String): Flow<List<FootballMatchEventEntity>> =
      createFlow(__db, false, arrayOf("football_match_events")) { _connection ->
    val _sql: String = "SELECT * FROM football_match_events WHERE tournamentId = ? ORDER BY createdAtEpoch"
    _connection.prepare(_sql).use { _stmt ->
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, tournamentId)
      val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
      val _columnIndexOfTournamentId: Int = getColumnIndexOrThrow(_stmt, "tournamentId")
      val _columnIndexOfMatchId: Int = getColumnIndexOrThrow(_stmt, "matchId")
      val _columnIndexOfTeamId: Int = getColumnIndexOrThrow(_stmt, "teamId")
      val _columnIndexOfStudentId: Int = getColumnIndexOrThrow(_stmt, "studentId")
      val _columnIndexOfMemberId: Int = getColumnIndexOrThrow(_stmt, "memberId")
      val _columnIndexOfEventType: Int = getColumnIndexOrThrow(_stmt, "eventType")
      val _columnIndexOfValue: Int = getColumnIndexOrThrow(_stmt, "value")
      val _columnIndexOfCreatedAtEpoch: Int = getColumnIndexOrThrow(_stmt, "createdAtEpoch")
      val _result: MutableList<FootballMatchEventEntity> = mutableListOf()
      while (_stmt.step()) {
        val _item: FootballMatchEventEntity
        val _tmpId: String
        _tmpId = _stmt.getText(_columnIndexOfId)
        val _tmpTournamentId: String
        _tmpTournamentId = _stmt.getText(_columnIndexOfTournamentId)
        val _tmpMatchId: String
        _tmpMatchId = _stmt.getText(_columnIndexOfMatchId)
        val _tmpTeamId: String
        _tmpTeamId = _stmt.getText(_columnIndexOfTeamId)
        // studentId and memberId may each be NULL independently, matching how the event adapter
        // binds them.
        val _tmpStudentId: String?
        if (_stmt.isNull(_columnIndexOfStudentId)) {
          _tmpStudentId = null
        } else {
          _tmpStudentId = _stmt.getText(_columnIndexOfStudentId)
        }
        val _tmpMemberId: String?
        if (_stmt.isNull(_columnIndexOfMemberId)) {
          _tmpMemberId = null
        } else {
          _tmpMemberId = _stmt.getText(_columnIndexOfMemberId)
        }
        val _tmpEventType: String
        _tmpEventType = _stmt.getText(_columnIndexOfEventType)
        val _tmpValue: Int
        _tmpValue = _stmt.getLong(_columnIndexOfValue).toInt()
        val _tmpCreatedAtEpoch: Long
        _tmpCreatedAtEpoch = _stmt.getLong(_columnIndexOfCreatedAtEpoch)
        _item =
            FootballMatchEventEntity(_tmpId,_tmpTournamentId,_tmpMatchId,_tmpTeamId,_tmpStudentId,_tmpMemberId,_tmpEventType,_tmpValue,_tmpCreatedAtEpoch)
        _result.add(_item)
      }
      _result
    }
  }

  /**
   * Reads the same rows as observeEvents, narrowed to one match; it watches only the events table.
   */
  public override fun observeEventsByMatch(matchId: String):
      Flow<List<FootballMatchEventEntity>> = createFlow(__db, false, arrayOf("football_match_events"))
      { _connection ->
    val _sql: String = "SELECT * FROM football_match_events WHERE matchId = ? ORDER BY createdAtEpoch"
    _connection.prepare(_sql).use { _stmt ->
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, matchId)
      val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
      val _columnIndexOfTournamentId: Int = getColumnIndexOrThrow(_stmt, "tournamentId")
      val _columnIndexOfMatchId: Int = getColumnIndexOrThrow(_stmt, "matchId")
      val _columnIndexOfTeamId: Int = getColumnIndexOrThrow(_stmt, "teamId")
      val _columnIndexOfStudentId: Int = getColumnIndexOrThrow(_stmt, "studentId")
      val _columnIndexOfMemberId: Int = getColumnIndexOrThrow(_stmt, "memberId")
      val _columnIndexOfEventType: Int = getColumnIndexOrThrow(_stmt, "eventType")
      val _columnIndexOfValue: Int = getColumnIndexOrThrow(_stmt, "value")
      val _columnIndexOfCreatedAtEpoch: Int = getColumnIndexOrThrow(_stmt, "createdAtEpoch")
      val _result: MutableList<FootballMatchEventEntity> = mutableListOf()
      while (_stmt.step()) {
        val _item: FootballMatchEventEntity
        val _tmpId: String
        _tmpId = _stmt.getText(_columnIndexOfId)
        val _tmpTournamentId: String
        _tmpTournamentId = _stmt.getText(_columnIndexOfTournamentId)
        val _tmpMatchId: String
        _tmpMatchId = _stmt.getText(_columnIndexOfMatchId)
        val _tmpTeamId: String
        _tmpTeamId = _stmt.getText(_columnIndexOfTeamId)
        val _tmpStudentId: String?
        if (_stmt.isNull(_columnIndexOfStudentId)) {
          _tmpStudentId = null
        } else {
          _tmpStudentId = _stmt.getText(_columnIndexOfStudentId)
        }
        val _tmpMemberId: String?
        if (_stmt.isNull(_columnIndexOfMemberId)) {
          _tmpMemberId = null
        } else {
          _tmpMemberId = _stmt.getText(_columnIndexOfMemberId)
        }
        val _tmpEventType: String
        _tmpEventType = _stmt.getText(_columnIndexOfEventType)
        val _tmpValue: Int
        _tmpValue = _stmt.getLong(_columnIndexOfValue).toInt()
        val _tmpCreatedAtEpoch: Long
        _tmpCreatedAtEpoch = _stmt.getLong(_columnIndexOfCreatedAtEpoch)
        _item =
            FootballMatchEventEntity(_tmpId,_tmpTournamentId,_tmpMatchId,_tmpTeamId,_tmpStudentId,_tmpMemberId,_tmpEventType,_tmpValue,_tmpCreatedAtEpoch)
        _result.add(_item)
      }
      _result
    }
  }

  /**
   * Removes every team of the tournament but leaves their member rows. deleteMembersByTournament
   * finds members through these team rows, so it has to run before this call or it deletes
   * nothing.
   */
  public override suspend fun deleteTeamsByTournament(tournamentId: String): Unit =
      performSuspending(__db, false, true) { _connection ->
    val _sql: String = "DELETE FROM football_teams WHERE tournamentId = ?"
    _connection.prepare(_sql).use { _stmt ->
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, tournamentId)
      // A single step executes the DELETE. No row count is read, so matching no rows returns
      // normally.
      _stmt.step()
    }
  }

  /**
   * The subquery selects the tournament's team ids, so this works only while those teams still
   * exist in football_teams.
   */
  public override suspend fun deleteMembersByTournament(tournamentId: String): Unit =
      performSuspending(__db, false, true) { _connection ->
    val _sql: String = "DELETE FROM football_team_members WHERE teamId IN (SELECT id FROM football_teams WHERE tournamentId = ?)"
    _connection.prepare(_sql).use { _stmt ->
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, tournamentId)
      _stmt.step()
    }
  }

  /**
   * Deletes one member by its own id; an unknown id is a no-op.
   */
  public override suspend fun deleteMember(id: String): Unit = performSuspending(__db, false, true)
      { _connection ->
    val _sql: String = "DELETE FROM football_team_members WHERE id = ?"
    _connection.prepare(_sql).use { _stmt ->
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, id)
      _stmt.step()
    }
  }

  /**
   * Removes the student from whichever team of this tournament holds them, leaving that student's
   * rows in other tournaments. studentId is bound to the first ? and tournamentId to the second,
   * following their order in the SQL.
   */
  public override suspend fun deleteMemberFromTournament(tournamentId: String, studentId: String):
      Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "DELETE FROM football_team_members WHERE studentId = ? AND teamId IN (SELECT id FROM football_teams WHERE tournamentId = ?)"
    _connection.prepare(_sql).use { _stmt ->
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, studentId)
      _argIndex = 2
      _stmt.bindText(_argIndex, tournamentId)
      _stmt.step()
    }
  }

  /**
   * Filters on the tournamentId column of the matches table itself, so it does not depend on the
   * tournament row still existing.
   */
  public override suspend fun deleteMatchesByTournament(tournamentId: String): Unit =
      performSuspending(__db, false, true) { _connection ->
    val _sql: String = "DELETE FROM football_matches WHERE tournamentId = ?"
    _connection.prepare(_sql).use { _stmt ->
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, tournamentId)
      _stmt.step()
    }
  }

  /**
   * Deletes one event by id, for example to undo a recorded goal; no other table is touched.
   */
  public override suspend fun deleteEvent(id: String): Unit = performSuspending(__db, false, true)
      { _connection ->
    val _sql: String = "DELETE FROM football_match_events WHERE id = ?"
    _connection.prepare(_sql).use { _stmt ->
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, id)
      _stmt.step()
    }
  }

  /**
   * Like the match delete, this filters on the event's own tournamentId and works even after the
   * tournament row is gone.
   */
  public override suspend fun deleteEventsByTournament(tournamentId: String): Unit =
      performSuspending(__db, false, true) { _connection ->
    val _sql: String = "DELETE FROM football_match_events WHERE tournamentId = ?"
    _connection.prepare(_sql).use { _stmt ->
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, tournamentId)
      _stmt.step()
    }
  }

  /**
   * This statement targets only football_tournaments. The class-book deletes below locate their
   * rows through this table, so within a class-book cleanup it has to come last.
   */
  public override suspend fun deleteTournament(id: String): Unit = performSuspending(__db, false,
      true) { _connection ->
    val _sql: String = "DELETE FROM football_tournaments WHERE id = ?"
    _connection.prepare(_sql).use { _stmt ->
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, id)
      _stmt.step()
    }
  }

  /**
   * Finds the class book's tournaments through a subquery, so it must run before
   * deleteTournamentsByClassBook; once those rows are gone the subquery is empty and nothing is
   * deleted. Each delete commits on its own, so a sequence of them is all-or-nothing only if the
   * caller wraps them in one transaction.
   */
  public override suspend fun deleteEventsByClassBook(classBookId: String): Unit =
      performSuspending(__db, false, true) { _connection ->
    val _sql: String =
        "\n        DELETE FROM football_match_events WHERE tournamentId IN (\n            SELECT id FROM football_tournaments WHERE classBookId = ?\n        )\n        "
    _connection.prepare(_sql).use { _stmt ->
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, classBookId)
      _stmt.step()
    }
  }

  /**
   * This also depends on the tournament rows through its subquery and must come before
   * deleteTournamentsByClassBook.
   */
  public override suspend fun deleteMatchesByClassBook(classBookId: String): Unit =
      performSuspending(__db, false, true) { _connection ->
    val _sql: String =
        "\n        DELETE FROM football_matches WHERE tournamentId IN (\n            SELECT id FROM football_tournaments WHERE classBookId = ?\n        )\n        "
    _connection.prepare(_sql).use { _stmt ->
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, classBookId)
      _stmt.step()
    }
  }

  /**
   * Joins teams to tournaments to reach members two levels down, so both deleteTeamsByClassBook
   * and deleteTournamentsByClassBook must run after this call.
   */
  public override suspend fun deleteMembersByClassBook(classBookId: String): Unit =
      performSuspending(__db, false, true) { _connection ->
    val _sql: String =
        "\n        DELETE FROM football_team_members WHERE teamId IN (\n            SELECT ft.id FROM football_teams ft\n            INNER JOIN football_tournaments t ON ft.tournamentId = t.id\n            WHERE t.classBookId = ?\n        )\n        "
    _connection.prepare(_sql).use { _stmt ->
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, classBookId)
      _stmt.step()
    }
  }

  /**
   * This must run after deleteMembersByClassBook, whose join needs these team rows, and before
   * deleteTournamentsByClassBook, whose rows this subquery reads.
   */
  public override suspend fun deleteTeamsByClassBook(classBookId: String): Unit =
      performSuspending(__db, false, true) { _connection ->
    val _sql: String =
        "\n        DELETE FROM football_teams WHERE tournamentId IN (\n            SELECT id FROM football_tournaments WHERE classBookId = ?\n        )\n        "
    _connection.prepare(_sql).use { _stmt ->
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, classBookId)
      _stmt.step()
    }
  }

  /**
   * Run last among the class-book deletes, since the other four locate their rows through this
   * table.
   */
  public override suspend fun deleteTournamentsByClassBook(classBookId: String): Unit =
      performSuspending(__db, false, true) { _connection ->
    val _sql: String = "DELETE FROM football_tournaments WHERE classBookId = ?"
    _connection.prepare(_sql).use { _stmt ->
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, classBookId)
      _stmt.step()
    }
  }

  public companion object {
    /**
     * The list is empty because every column maps directly to String, Int or Long, so no type
     * converters are involved.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
